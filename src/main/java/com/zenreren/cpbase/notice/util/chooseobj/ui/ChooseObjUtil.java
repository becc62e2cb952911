/*
 * Keeps selection state for trees of recipient objects and turns it into strings for sending.
 * ObjNodeEntity trees carry isSelected and isPartSelected flags. These flags are pushed down to
 * descendants, recomputed upward from children, collected into selected lists, merged with the
 * search list held in ChooseObjGlobal, and joined into "|"-separated type, id, key and name
 * strings. NoticeAndNairerChooseModel trees carry a selectedType of 0 (none), 1 (half) or 2 (all).
 * A background thread updates that type and then posts a Handler message, and ListToSend joins the
 * result into "$"-separated strings. The node-based upward update and the search helpers need
 * parent links, which setNodeHasParent or searchNodeChild set.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.bean.NoticeAndNairerChooseModel;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.notice.util.chooseobj.bean.Rtn_ObjBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择对象树模块的各种处理统一放在这个类里
 */
public class ChooseObjUtil {

	/**
	 * 根据解析到的对象列表获取根结点列表
	 * 
	 * @param objBeanList
	 * @return
	 */
	public static ArrayList<ObjNodeEntity> getRootNodeList(
			ArrayList<Rtn_ObjBean> objBeanList) {

		ArrayList<ObjNodeEntity> rootList = new ArrayList<ObjNodeEntity>();
		return rootList;
	}

	/**
	 * 转换指定的结点列表
	 * 
	 * @param pNodeList
	 *            要转换的节点列表
	 * @param objBeanList
	 *            新的id，name和child数据的对象列表，
	 */
	public static void convertNodeList(ArrayList<ObjNodeEntity> pNodeList,
			ArrayList<Rtn_ObjBean> objBeanList) {

		for (ObjNodeEntity node : pNodeList) {
		}

	}

	/**
	 * 用来选中该结点的所有子结点
	 * 
	 * @param pNode
	 */
	public static void selectAllChildNodeList(ObjNodeEntity pNode,
			boolean isSelected) {
		// The node passed in is always cleared here. Only its direct children take the requested
		// state through selectNode, and when that state is false each child's whole subtree is
		// cleared as well.
		pNode.isSelected = false;

		if (pNode.getChildNodeList() != null
				&& !pNode.getChildNodeList().isEmpty()) {
			for (ObjNodeEntity node : pNode.getChildNodeList()) {
				selectNode(node, isSelected);
			}

		}
	}

	/**
	 * 选中指定的结点，将该结点是否选中覆盖，并将部分选中覆盖为false
	 * 
	 * @param node
	 * @param isSelected
	 */
	public static void selectNode(ObjNodeEntity node, boolean isSelected) {
		node.isSelected = isSelected;
		node.isPartSelected = false;// 部分选中无论选中不选中都覆盖为false
		// Selecting leaves descendants untouched. Only deselection cascades, through
		// cancelSelectNodeList clearing both flags on every descendant.
		if(!isSelected)
			cancelSelectNodeList(node.getChildNodeList());
	}

	/**
	 * 取消选中该结点
	 * 
	 * @param nodeList
	 */
	private static void cancelSelectNodeList(
			ArrayList<ObjNodeEntity> nodeList) {
		// Descends into every child list regardless of isGroup, unlike cancelAllSelectNodeList,
		// which only enters group nodes.
		if (nodeList != null && !nodeList.isEmpty()) {
			for (ObjNodeEntity pNode : nodeList) {
				pNode.isSelected = false;
				pNode.isPartSelected = false;

				cancelSelectNodeList(pNode.getChildNodeList());
			}
		}

	}

	/**
	 * 取消所有的页面选中过的结点
	 * 
	 * @param pNodeList
	 */
	public static void cancelAllSelectNodeList(ArrayList<ObjNodeEntity> pNodeList) {
		if (pNodeList != null && !pNodeList.isEmpty()) {
			for (ObjNodeEntity pNode : pNodeList) {
				pNode.isSelected = false;
				pNode.isPartSelected = false;

				// Only group nodes are descended into, so children under a non-group node keep
				// their flags.
				if (pNode.isGroup()) {
					cancelAllSelectNodeList(pNode.getChildNodeList());
				}
			}
		}
	}

	/**
	 * 给指定列表中所有结点加上id，id从0开始，便于以后在已经选择的列表中找到该结点位置
	 * 
	 * @param pNodeList
	 */
	public static void setNodeListId(ArrayList<ObjNodeEntity> pNodeList) {
		if (pNodeList != null && !pNodeList.isEmpty()) {
			// Numbering restarts at 0 in each sibling list, so an id is unique only among
			// siblings. For roots A and B, where A has children C and D, the result is A=0, B=1,
			// C=0, D=1.
			int id = 0;
			for (ObjNodeEntity node : pNodeList) {
				node.id = id++;
				if (node.isGroup()) {
					setNodeListId(node.getChildNodeList());
				}
			}
		}
	}

	/**
	 * 获取该结点所在树的根结点名称
	 * 
	 * @param pNode
	 * @return
	 */
	public static String getNodeListRootName(ObjNodeEntity pNode) {
		// Recurses up parentNode links to the first node without a parent and returns that node's
		// name. For A→B→C, passing C returns A's name.
		return pNode != null && pNode.parentNode != null ? getNodeListRootName(pNode.parentNode)
				: pNode.getNodeName();
	}

	/**
	 * 取消选择该结点,并且移除列表该结点
	 * 
	 * @param selectList
	 * @param node
	 */
	public static void cancelSelectNode(ArrayList<ObjNodeEntity> selectList,ObjNodeEntity node) {
		node.isSelected = false;
		node.isPartSelected = false;

		// ArrayList.remove drops only the first entry equal to node. The flags are cleared even
		// when node is not in the list.
		selectList.remove(node);
	}

	/**
	 * 是否该结点下的所有子结点都被选中
	 * 
	 * @param pNode
	 * @return
	 */
	public static boolean isSelectAllChildNode(ObjNodeEntity pNode) {
		// A node with no children returns false, so a leaf never counts as fully selected. Only
		// isSelected is checked on each child, so a child that is partly selected but still
		// flagged isSelected passes.
		if (pNode.getChildNodeList() != null
				&& !pNode.getChildNodeList().isEmpty()) {
			for (ObjNodeEntity node : pNode.getChildNodeList()) {
				if (!node.isSelected) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 当选择了某个结点，根据该节点的选中情况更新它的父结点选中状态
	 * 1、重要的点在于设置好子结点为单选，或多选的逻辑关系，很多时候父结点的全选或半选，取决于子结点的选择关系
	 * 单选时传递父亲节点
	 * @param pathNodeList
	 * @param node
	 */
	public static void updateParentNodeSelectStatus(ArrayList<ObjNodeEntity> pathNodeList,
			ObjNodeEntity node) {
		// 从最近的父结点开始逐级向上更新
		for(int i=pathNodeList.size()-1;i>=0;i--)
		{
			// pathNodeList runs from the root down to the nearest ancestor, so iterating from the
			// end recomputes the closest parent first. Each higher level then sees its children
			// already updated. Null entries are skipped.
			ObjNodeEntity parentNode=pathNodeList.get(i);
			if(parentNode==null)
				continue;
			// The walk stops at the first ancestor that has no children or is neither multi- nor
			// single-select, and ancestors above it are left as they are.
			if (parentNode.getChildNodeList() != null
					&& !parentNode.getChildNodeList().isEmpty()
					&&(parentNode.isMultiSelect()||parentNode.isSingleSelect())) {
				
				// A child counts as fully selected only when isSelected is true and isPartSelected
				// is false. A partly selected child therefore clears isAllSelect without clearing
				// isAllUnSelect.
				boolean isAllSelect=true;//是否完全选中
				//重要注意点，这个isAllUnSelect参数，需要注意的是完全未选中是需要所有的儿子结点都是未选中的，而不是有一个未选中，注意和选择相反对照下
				boolean isAllUnSelect=true;//是否完全未选中
				boolean isHasPartSelect=false;//是否有部分选中
				 
				for (ObjNodeEntity childNode : parentNode.getChildNodeList()) {
					//遇到了一个不是全选中的结点，非全选中包括部分和不选中
					if (!childNode.isSelected||childNode.isPartSelected) {
						isAllSelect=false;
					}
					else
					{
						//有一个子结点完全选中，那么该结点就不是完全未选中
						isAllUnSelect=false;
					}
					
					//有一个子结点是部分选中，那么该结点必定为部分选中
					if(!isHasPartSelect&&childNode.isPartSelected)
						isHasPartSelect=true;
				}
				
				if(isAllSelect)
				{
					parentNode.isSelected=true;
				}
				if(isAllUnSelect)
				{
					parentNode.isSelected=false;
				}
				// Worked cases. Children {full, none}: both all-flags are false, so the parent
				// becomes partial. Children {partial, none}: isAllUnSelect stays true, so
				// isSelected is set false; isHasPartSelect then forces partial. Children {full,
				// full}: the parent becomes selected and not partial.
				parentNode.isPartSelected=false;
				//都不是完全选中或完全未选中或遇到部分选中状态，则更新为部分选中状态
				if((!isAllSelect&&!isAllUnSelect)||isHasPartSelect)
				{
					parentNode.isSelected=false;
					parentNode.isPartSelected=true;
				}
				
				Log.i("xxx", i+"issingle:"+parentNode.isSingleSelect());
				// A single-select ancestor that is not yet the chosen one among its siblings
				// becomes chosen. The entry one step higher in the path (i-1) serves as its
				// parent, so updateSingleSelectNode can clear the sibling chosen before. The i>0
				// check makes sure that entry exists.
				if(parentNode.isSingleSelect()&&i>0&&!parentNode.isSingleSelected)
				{
					ObjNodeEntity ppNodeEntity=pathNodeList.get(i-1);
					updateSingleSelectNode(ppNodeEntity, parentNode);
				}
				//单选结点自身始终为未选中，且不再向上更新
				if(parentNode.isSingleSelect())
				{
					// A single-select node never keeps a checked or partial state of its own.
					// Returning here means ancestors above it are not recomputed.
					parentNode.isSelected=false;
					parentNode.isPartSelected=false;
					return;
				}
			}
			else
			{
				return;
			}
		}
	}
	
	/**
	 * 当选择了某个结点，根据该节点的选中情况更新它的父结点选中状态
	 * 1、重要的点在于设置好子结点为单选，或多选的逻辑关系，很多时候父结点的全选或半选，取决于子结点的选择关系
	 * 单选时传递父亲节点
	 * @param node
	 */
	public static void updateParentNodeSelectStatus(ObjNodeEntity node) {
		// 获取最近的父结点
		ObjNodeEntity parentNode =  node.parentNode;
			// Same rules as the path-based overload, but the ancestors are found through
			// parentNode links. Those links must already be set, or the update stops at the first
			// missing one.
			if (parentNode == null || parentNode.getChildNodeList() == null
					|| parentNode.getChildNodeList().isEmpty()||!(parentNode.isMultiSelect()||parentNode.isSingleSelect())) {
				return;
			}
			
			boolean isAllSelect=true;//是否完全选中
			//重要注意点，这个isAllUnSelect参数，需要注意的是完全未选中是需要所有的儿子结点都是未选中的，而不是有一个未选中，注意和选择相反对照下
			boolean isAllUnSelect=true;//是否完全未选中
			boolean isHasPartSelect=false;//是否有部分选中
			 
			// The tally matches the path-based overload: a child is fully selected only when it is
			// selected and not partial, and any partial child makes the parent partial.
			for (ObjNodeEntity childNode : parentNode.getChildNodeList()) {
				//遇到了一个不是全选中的结点，非全选中包括部分和不选中
				if (!childNode.isSelected||childNode.isPartSelected) {
					isAllSelect=false;
				}
				else
				{
					//有一个子结点完全选中，那么该结点就不是完全未选中
					isAllUnSelect=false;
				}
				
				//有一个子结点是部分选中，那么该结点必定为部分选中
				if(!isHasPartSelect&&childNode.isPartSelected)
					isHasPartSelect=true;
			}
			
			if(isAllSelect)
			{
				parentNode.isSelected=true;
			}
			if(isAllUnSelect)
			{
				parentNode.isSelected=false;
			}
			parentNode.isPartSelected=false;
			//都不是完全选中或完全未选中或遇到部分选中状态，则更新为部分选中状态
			if((!isAllSelect&&!isAllUnSelect)||isHasPartSelect)
			{
				parentNode.isSelected=false;
				parentNode.isPartSelected=true;
			}
			//如果该节点是单选，并且尚未单选选中，则取消兄弟结点的选择状态
			if(parentNode.isSingleSelect()&&!parentNode.isSingleSelected)
			{
				// At the top of the tree getParentNode returns null. updateSingleSelectNode then
				// skips the sibling scan and only marks parentNode as chosen.
				ObjNodeEntity ppNodeEntity=parentNode.getParentNode();
				updateSingleSelectNode(ppNodeEntity, parentNode);
			}
			//单选结点自身设置为未选中，不再向上更新
			if(parentNode.isSingleSelect())
			{
				parentNode.isSelected=false;
				parentNode.isPartSelected=false;
				return;
			}
			
			// Climbs one level per call until one of the guards above, or a single-select
			// ancestor, returns.
			updateParentNodeSelectStatus(parentNode);
		
	}

	
	/**
	 * True only for a non-null list with at least one element.
	 */
	public static boolean isNotEmpty(List<?> list) {

		if(list == null || list.size()==0){
			return false;
		}
		return true;
	}
	/**
	 * 选中某个子节点，同时把该节点的兄弟节点设为未选中
	 * <p/>
	 * 单选的时候，兄弟结点不能同时选择
	 * @param mParentNode
	 * @param node
	 */
	public static void updateSingleSelectNode(ObjNodeEntity mParentNode,ObjNodeEntity node){
		// Only the first sibling flagged isSingleSelected is cleared, and selectNode(…, false)
		// clears its whole subtree with it. If node itself is that sibling, it is cleared and then
		// flagged again below.
		if(mParentNode!=null&&isNotEmpty(mParentNode.getChildNodeList())){
			for(int i=0;i<mParentNode.getChildNodeList().size();i++){
				ObjNodeEntity nodeEntity = mParentNode.getChildNodeList().get(i);
				if(nodeEntity.isSingleSelected){
					
					nodeEntity.isSingleSelected = false;
					selectNode(nodeEntity,false);
					break;
				}
			}
		}
		//最后设置自己选中,具体选中的这个节点,是否勾中,需要到兄弟节点都更新完成后再说.
		node.isSingleSelected = true;
	}
	
	/**
	 * 子节点和父节点都需要更新的,那么获取指定节点,先更新父节点再更新孩子
	 * @param node
	 */
	public static void updateChildAndParentNodeStatus(ObjNodeEntity node) {
		
		// Ancestors are updated first. Descendants are filled only when node is selected, so for
		// an unselected node its descendants keep their current flags.
		updateParentNodeSelectStatus(node);
		
		if(node.isSelected()){
			updateChildNodeSelectStatus(node);
		}
	}

	/**
	 * 当选择了某个结点，根据该节点的选中情况更新它所有的子结点
	 * 
	 * @param node
	 */
	public static void updateChildNodeSelectStatus(ObjNodeEntity node) {

		if (node == null || node.getChildNodeList() == null
				|| node.getChildNodeList().isEmpty()) {

			return;
		}
		// Every descendant is forced to fully selected, whatever its group or single-select
		// setting.
		for (ObjNodeEntity childNode : node.getChildNodeList()) {
			childNode.isSelected=true;
			childNode.isPartSelected=false;
			updateChildNodeSelectStatus(childNode);
		}
	}

	/**
	 * 获取指定结点列表上选中过的全部结点
	 * 
	 * @param pNodeList
	 * @return
	 */
	public static ArrayList<ObjNodeEntity> getSelectNodeList(
			ArrayList<ObjNodeEntity> pNodeList) {
		// A selected node is taken whole and its subtree is not visited, so the result holds the
		// highest selected nodes. If group G is selected, only G is returned; if G is not selected
		// but its child y is, y is returned. A null or empty input gives null, while a tree with
		// nothing selected gives an empty list.
		if (pNodeList != null && !pNodeList.isEmpty()) {
			ArrayList<ObjNodeEntity> list = new ArrayList<ObjNodeEntity>();
			// 遍历结点列表
			for (ObjNodeEntity node : pNodeList) {
				if (node.isSelected) {
					list.add(node);
				} else {
					// 如果该结点未全选，那么只要选中的子结点
					if (node.isGroup()) {
						ArrayList<ObjNodeEntity> childSelectList = getSelectNodeList(node.getChildNodeList());
						if (childSelectList != null && !childSelectList.isEmpty()) {
							list.addAll(childSelectList);
						}
					}
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * 获取指定结点列表中直接选中的结点
	 * 
	 * @param pNodeList
	 * @return
	 */
	public static ArrayList<ObjNodeEntity> getRootSelectNodeList(
			ArrayList<ObjNodeEntity> pNodeList) {
		// Looks only at the given level and does not descend. A null or empty input gives null.
		if (pNodeList != null && !pNodeList.isEmpty()) {
			ArrayList<ObjNodeEntity> list = new ArrayList<ObjNodeEntity>();
			// 遍历结点列表
			for (ObjNodeEntity node : pNodeList) {
				if (node.isSelected()) {
					list.add(node);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * 获取组树和选择列表的全部列表，包含了用户选择的所有条件，包括搜索和分组树
	 * 
	 * @return
	 */
	public static ArrayList<ObjNodeEntity> getAllSelectNodeList() {
		// Group-tree picks are added first and search picks after them. removeExistObjs keeps the
		// earliest of any matching pair, so when the two sources overlap the group-tree entry is
		// kept. The result is never null.
		ArrayList<ObjNodeEntity> nodeAllEntities = new ArrayList<ObjNodeEntity>();

		ArrayList<ObjNodeEntity> nodeSelectEntities = getSelectNodeList(ChooseObjGlobal.mRootNodeList);
		ArrayList<ObjNodeEntity> nodeSelectSearchEntities = getSelectNodeList(ChooseObjGlobal.mSearchNodeList);

		// 不论是搜索树还是划分的分组树，它们总有一部分相同的重叠区域，我们只选择整个树中的其中一个，即以组树为主，排除搜索树在其中的部分
		if (nodeSelectEntities != null) {
			nodeAllEntities.addAll(nodeSelectEntities);
		}
		if (nodeSelectSearchEntities != null) {
			addDifferentObj(nodeAllEntities, nodeSelectSearchEntities);
		}

		removeExistObjs(nodeAllEntities);

		return nodeAllEntities;
	}

	/**
	 * 获取NodeList中按用户的ObjType分类选中过的结点列表
	 */
	public static HashMap<String, ArrayList<ObjNodeEntity>> getSelectNodeMap(
			ArrayList<ObjNodeEntity> selectList) {
		HashMap<String,ArrayList<ObjNodeEntity>> map;
		// Nodes are grouped by getObjType, keeping their order from selectList, and a null type
		// becomes a null key. A null or empty input gives null instead of an empty map.
		if (selectList != null && !selectList.isEmpty()) {
			map = new HashMap<String, ArrayList<ObjNodeEntity>>();
			// 循环遍历结点列表
			for (ObjNodeEntity node : selectList) {
				ArrayList<ObjNodeEntity> list;
				// 如果map里已经包含当前用户的ObjType那么就直接取该ObjType对应的列表，如果没有就新增一个该ObjType的列表
				if (map.containsKey(node.getObjType())) {
					list = map.get(node.getObjType());
				} else {
					list = new ArrayList<ObjNodeEntity>();
					map.put(node.getObjType(), list);
				}
				// 将该同ObjType的用户加入该列表
				list.add(node);
			}
		} else {
			map = null;
		}
		return map;
	}

	/**
	 * 将指定的分类后的选中结点转化为逐级返回的字符串 typeStr：记录每个分类结点类型的组合如12|211|412 idStr：记录分类内，每个结点的组合 ；以|为分隔符，
	 * 其中结点内ID之间的分隔符为, 如1,2|2,4,4|3,5,6 keyStr：记录分类内，每个结点的组合 ；以|为分隔符，
	 * 其中结点内key之间的分隔符为; 如1;2|4;4;2|3;5;6 nameStr：记录分类内，每个结点的组合 ；以|为分隔符，
	 * 其中结点内name之间的分隔符为, 如甲,乙|丙,丁|戊,己
	 * 
	 * @param sourcesMap
	 * @return
	 */
	public static HashMap<String, String> getSelectNodeStr(
			HashMap<String, ArrayList<ObjNodeEntity>> sourcesMap) {
		HashMap<String, String> map;
		if (sourcesMap != null && !sourcesMap.isEmpty()) {
			// All four strings are built by prepending, so segments come out in reverse of the
			// map's iteration order. Because type and id are prepended in the same pass, their
			// segments stay aligned. For example, type A with ids 1 and 2, then type B with id 3,
			// gives typeStr "B|A" and idStr "3|2,1".
			String typeStr = "";
			String idStr = "";
			String keyStr = "";
			String nameStr = "";

			String typeTempStr;
			String idTempStr;
			String keyTempStr;
			String nameTempStr;
			// 逐个分类结点列表转换
			for (Map.Entry<String, ArrayList<ObjNodeEntity>> entry : sourcesMap
					.entrySet()) {
				typeTempStr = entry.getKey();
				typeStr = typeTempStr + "|" + typeStr;

				ArrayList<ObjNodeEntity> list = entry.getValue();

				// The ids are changed on the nodes themselves, so the restored ":" form stays
				// after this method returns. Running it again does nothing more.
				if ("220".equals(entry.getKey())
						|| "221".equals(entry.getKey())
						|| "222".equals(entry.getKey())) {
					// 这几类用户的NodeID中用_号代替了:号，这里需要恢复一下
					for (ObjNodeEntity node : list) {
						node.setNodeId(node.getNodeId().replace("_", ":"));
					}
				}

				idTempStr = "";
				keyTempStr = "";
				nameTempStr = "";

				for (ObjNodeEntity node : list) {
					idTempStr = node.getNodeId() + "," + idTempStr;
					keyTempStr = node.getNodeKey() + ";" + keyTempStr;
					nameTempStr = node.getNodeName() + "," + nameTempStr;
				}

				// Strips the trailing separator. Each list needs at least one node, which
				// getSelectNodeMap ensures; an empty list would make substring(0, -1) throw.
				idTempStr = idTempStr.substring(0, idTempStr.length() - 1);
				idStr = idTempStr + "|" + idStr;

				keyTempStr = keyTempStr.substring(0, keyTempStr.length() - 1);
				keyStr = keyTempStr + "|" + keyStr;

				nameTempStr = nameTempStr.substring(0,
						nameTempStr.length() - 1);
				nameStr = nameTempStr + "|" + nameStr;
			}

			// Removes the final "|" left by the last prepend.
			typeStr = typeStr.substring(0, typeStr.length() - 1);
			idStr = idStr.substring(0, idStr.length() - 1);
			keyStr = keyStr.substring(0, keyStr.length() - 1);
			nameStr = nameStr.substring(0, nameStr.length() - 1);

			map = new HashMap<String, String>();
			map.put("typeStr", typeStr);
			map.put("idStr", idStr);
			map.put("keyStr", keyStr);
			map.put("nameStr", nameStr);
		} else {
			map = null;
		}

		return map;
	}

	/**
	 * 初始化所有的已经选中列表，并且将id按其在id2Array数组中按类型逐个存入列表
	 * 
	 * @param id2Array
	 * @param typeArray
	 * @param keyArray
	 * @return
	 */
	public static ArrayList<ObjNodeEntity> getSelectNodeList(
			String[][] id2Array, String[] typeArray, String[] keyArray) {

		ArrayList<ObjNodeEntity> selectNodeList;
		// One selected node is made per key. The ids are then laid over the nodes in flattened row
		// order, with preLen as the running offset. For example, id2Array {{a,b},{c}}, typeArray
		// {T1,T2} and keys {k1,k2,k3} give k1:a/T1, k2:b/T1, k3:c/T2. Ids beyond the key count are
		// dropped, and keys beyond the id count get no id or type here.
		if (id2Array != null && typeArray != null && keyArray != null) {
			int i = 0, j = 0;
			// 先用keyArray存放key的信息建立列表
			selectNodeList = new ArrayList<ObjNodeEntity>(keyArray.length);

			for (i = 0; i < keyArray.length; i++) {
				ObjNodeEntity node = new ObjNodeEntity();
				node.isSelected = true;
				node.setNodeKey(keyArray[i]);

				selectNodeList.add(node);
			}

			int preLen=0;
			// 再用idType按列表顺序将其对应数据存放好
			for (i = 0; i < id2Array.length; i++) {
				if(i>0)
					preLen+=(id2Array[i-1].length);
				for (j = 0; j < id2Array[i].length; j++) {
					if(preLen+j<selectNodeList.size())
					{
						ObjNodeEntity node = selectNodeList.get(preLen+j);
						node.setNodeId(id2Array[i][j]);
						node.setObjType(typeArray[i]);
					}
				}
			}
		} else {
			selectNodeList = null;
		}
		return selectNodeList;
	}
	
	/**
	 * Same layout as the overload above, with names taken from name2Array. name2Array is not
	 * null-checked and must have the same row and column sizes as id2Array.
	 */
	public static ArrayList<ObjNodeEntity> getSelectNodeList(
			String[][] id2Array, String[][] name2Array,String[] typeArray,String[] keyArray) {

		ArrayList<ObjNodeEntity> selectNodeList;
		if (id2Array != null && typeArray != null && keyArray != null) {
			int i = 0, j = 0;
			// 先用keyArray存放key的信息建立列表
			selectNodeList = new ArrayList<ObjNodeEntity>(keyArray.length);

			for (i = 0; i < keyArray.length; i++) {
				ObjNodeEntity node = new ObjNodeEntity();
				node.isSelected = true;
				node.setNodeKey(keyArray[i]);

				selectNodeList.add(node);
			}
			int preLen=0;
			// 再用idType按列表顺序将其对应数据存放好
			for (i = 0; i < id2Array.length; i++) {
				if(i>0)
					preLen+=(id2Array[i-1].length);
				for (j = 0; j < id2Array[i].length; j++) {
					if(preLen+j<selectNodeList.size())
					{
						ObjNodeEntity node = selectNodeList.get(preLen+j);
						node.setNodeId(id2Array[i][j]);
						node.setNodeName(name2Array[i][j]);
						node.setObjType(typeArray[i]);
					}
				}
			}
		} else {
			selectNodeList = null;
		}
		return selectNodeList;
	}

	/**
	 * 初始化所有的已经选中列表，并且将id按其在id2Array数组中按类型逐个存入列表
	 * 
	 * @param id2Array
	 * @param name2Array
	 * @param typeArray
	 * @param key2Array
	 * @return
	 */
	public static ArrayList<ObjNodeEntity> getSelectNodeList(
			String[][] id2Array, String[][] name2Array,
			String[] typeArray, String[][] key2Array) {

		// One node is made for each cell of id2Array. name2Array and key2Array are read at the
		// same [i][j], so they must be at least as large as id2Array in each row. The initial
		// capacity is only the row count, and the list grows as needed.
		ArrayList<ObjNodeEntity> selectNodeList;
		if (id2Array != null && typeArray != null && key2Array != null) {
			int i = 0, j = 0;
			selectNodeList = new ArrayList<ObjNodeEntity>(key2Array.length);
			ObjNodeEntity node;
			for (i = 0; i < id2Array.length; i++) {
				for (j = 0; j < id2Array[i].length; j++) {
					node = new ObjNodeEntity();
					node.setNodeId(id2Array[i][j]);
					node.setNodeName(name2Array[i][j]);
					node.setObjType(typeArray[i]);
					node.isSelected = true;
					node.setNodeKey(key2Array[i][j]);

					selectNodeList.add(node);
				}
			}
		} else {
			selectNodeList = null;
		}
		return selectNodeList;
	}
	
	/**
	 * 根据key的选中列表来更新指定nodeList中的所有的选中结点
	 * 逻辑：判断nodeList中所有的结点，如果其是key中的元素，直接就将其选中，否则递归一下其孩子结点
	 * @param nodeList
	 * @param keyStr
	 */
	public static void setSelectNodeList(ArrayList<ObjNodeEntity> nodeList,
			String keyStr) {
		if (nodeList == null || nodeList.isEmpty() || keyStr == null
				|| "".equals(keyStr)) {
			return ;
		}

		// The "|" is escaped because String.split takes a regular expression.
		String[] keyArray = keyStr.split("\\|");
		setSelectNodeList(nodeList, keyArray);
	}

	/**
	 * 根据key的选中列表来更新指定nodeList中的所有的选中结点
	 * 
	 * @param nodeList
	 * @param keyArray
	 */
	public static void setSelectNodeList(ArrayList<ObjNodeEntity> nodeList,
			String[] keyArray) {
		if (nodeList == null || nodeList.isEmpty() || keyArray == null
				|| keyArray.length == 0) {
			return ;
		}

		// Copied into an ArrayList because matched keys are removed while searching, which the
		// array view of Arrays.asList would not allow.
		ArrayList<String> keyList = new ArrayList<String>(keyArray.length);
		for (int i = 0; i < keyArray.length; i++) {
			keyList.add(keyArray[i]);
		}

		setSelectNodeList(nodeList, keyList);
	}

	/**
	 * 根据key的选中列表来更新指定nodeList中的所有的选中结点
	 * 
	 * @param pNodeList
	 * @param keyList
	 */
	private static void setSelectNodeList(ArrayList<ObjNodeEntity> pNodeList,
			ArrayList<String> keyList) {
		if (pNodeList == null || pNodeList.isEmpty() || keyList == null
				|| keyList.isEmpty()) {
			return;
		}
		// The same keyList is shared across all recursion levels, and a key is removed on its
		// first match. Each key therefore selects at most one node, the first in depth-first
		// order. A matched node's subtree is not searched, and the loop returns once every key is
		// used.
		for (ObjNodeEntity node : pNodeList) {
			if (!keyList.isEmpty()) {
				if (keyList.contains(node.getNodeKey())) {
					node.isSelected = true;
					keyList.remove(node.getNodeKey());
					continue;
				} else {
					// 该结点不在key中，递归查找其子结点
					setSelectNodeList(node.getChildNodeList(), keyList);
					continue;
				}
			}else
				return;
		}
	}

	public static String getObjName(NoticeAndNairerChooseModel entity) {
		String name;
		// When there is no left-side name, the node name is used. "全部" is put in front for tree
		// type "Special2", or for "Special1" when ObjUniqID has exactly two comma parts. For
		// example, ObjUniqID "a,b", type "Special1" and name "X" give "全部X". String concatenation
		// turns a null name into "null", so the placeholder appears only for an empty name.
		if(isEmpty(entity.getLeftShowName())){
			
			if((entity.getObjUniqID().split(",").length==2&&entity.getTreeType().equals("Special1"))||entity.getTreeType().equals("Special2")){
				name = "全部"+entity.getNodeName();
			}else{
				name = "" +entity.getNodeName();
			}
			if(isEmpty(name)){
				name = "<未命名>";
			}
		}else{
			
			if((entity.getObjUniqID().split(",").length==2&&entity.getTreeType().equals("Special1"))||entity.getTreeType().equals("Special2")){
				name = "全部" + entity.getLeftShowName();
			}else{
				name = entity.getLeftShowName();
			}
		}	
		
		return name;
	}
	
	public static String getObjName(ObjNodeEntity entity) {
		String name;
		if(isEmpty(entity.FinishShowName)){
			
			// Concatenation turns any null part into "null", so the placeholder is used only when
			// prefix, name and suffix are all empty strings.
			name = entity.nodeNamePrefix +entity.getNodeName()+entity.nodeNameSuffix;
			if(isEmpty(name)){
				name = "<未命名>";
			}
		}else{
			name = entity.FinishShowName;
		}	
		
		return name;
	}
	
	private static boolean isEmpty(String str) {
		if(str==null || str.length()==0){
			return true;
		}
		return false;
	}
	
	public static boolean isEmpty(List<?> list) {
		
		if(list == null || list.size()==0){
			return true;
		}
		return false;
	}

	/**
	 * Returns {ObjType, ObjUniqID, PublisherIdentity}. ObjUniqID is two "prefix@id" parts joined
	 * by a comma. For example, GroupType 2 with SchoolID "S" and GroupID "G" gives {"303",
	 * "302@S,303@G", "14"}. A GroupType outside 1–4 and 7 returns three empty strings.
	 */
	public static String[] getObjType(int GroupType, String GroupID) {

		String ObjType="";					
		String ObjUniqID="";					
		String PublisherIdentity="";

		String SchoolID = CurrentUser.SchoolID;				
		
		int UserType = CurrentUser.UserType;
		
		switch (GroupType) {
		case 1:
			ObjType = "206";
			if(UserType == 1){
				PublisherIdentity = "14";
			}else{
				PublisherIdentity = "21";
			}			
			ObjUniqID = "202@"+SchoolID
					+","+ObjType+"@"+GroupID;
			break;
		case 2:
			ObjType = "303";
			PublisherIdentity = "14";
			ObjUniqID = "302@"+SchoolID
					+","+ObjType+"@"+GroupID;
			break;
		case 3:
			ObjType = "207";
			PublisherIdentity = "15";
			ObjUniqID = "202@"+SchoolID
					+","+ObjType+"@"+GroupID;
			break;
		case 4:
			ObjType = "304";
			PublisherIdentity = "15";
			ObjUniqID = "302@"+SchoolID
					+","+ObjType+"@"+GroupID;
			break;
		case 7:
			ObjType = "902";
			// The identity depends on CurrentUser.UserType, and for UserType 2 also on UserClass.
			// Any UserType outside 1–5 leaves it empty.
			if(UserType == 1){
				PublisherIdentity = "15";
			}else{
				if(UserType == 2){
					if(CurrentUser.UserClass == 1){
						PublisherIdentity = "21";
					}else{
						PublisherIdentity = "20";
					}
				}else{
					if(UserType == 3){
						PublisherIdentity = "31";
					}else{
						if(UserType == 4){
							PublisherIdentity = "41";
						}else{
							if(UserType == 5){
								PublisherIdentity = "51";
							}
						}
					}
				}
			}			
			ObjUniqID = "901@StudyGroupUser"
					+","+ObjType+"@"+GroupID;
			break;
		default:
			break;
		}

		return new String[] {ObjType,ObjUniqID,PublisherIdentity};
	}
	
	/**
	 * 是否是同一个节点,通过ObjID和ObjUniqId来判断
	 * @param cNodeEntity
	 * @param tNodeEntity
	 * @return
	 */
	public static boolean isSomeNode(ObjNodeEntity cNodeEntity,
			ObjNodeEntity tNodeEntity) {
		
		// Two nodes match only when both ObjID and ObjUniqID are equal. equals is called on
		// cNodeEntity's values, so those must not be null.
		return cNodeEntity.getObjID().equals(tNodeEntity.getObjID())
				&& cNodeEntity.getObjUniqID().equals(tNodeEntity.getObjUniqID());
	}
	
	/**
	 * 是否是同一个人,通过ObjID和名称来判断，且两者都是人员
	 * @param cNodeEntity
	 * @param tNodeEntity
	 * @return
	 */
	public static boolean isSomePerson(ObjNodeEntity cNodeEntity,
			ObjNodeEntity tNodeEntity){
		
		// Besides equal ObjID and node name, both nodes must be persons, so a group never matches
		// a person here.
		return cNodeEntity.getObjID().equals(tNodeEntity.getObjID())
				&& cNodeEntity.getNodeName().equals(tNodeEntity.getNodeName())
				&& cNodeEntity.isPerson() && tNodeEntity.isPerson();
	}
	
	/**
	 *  将不同的搜索的值加入搜索列表，相同的搜索的值更换一下
	 * @param selectAllList
	 * @param objBeanList
	 * @return
	 */
	public static ArrayList<ObjNodeEntity> addDifferentAndReplaceSomeObj(
			ArrayList<ObjNodeEntity> selectAllList,ArrayList<ObjNodeEntity> objBeanList){

		// Returns null, not the input list, when either list is empty. Only the first len
		// positions are compared, so entries appended during the loop are not revisited. A
		// position takes the last matching objBeanList entry, and any selected entry not yet equal
		// to something in the list is appended.
		if(isEmpty(selectAllList) || isEmpty(objBeanList)){
			return null;
		}
		int len = selectAllList.size();
		for (int i = 0; i < len; i++) {

			ObjNodeEntity searchSelectBean = selectAllList.get(i);

			for (ObjNodeEntity objNodeEntity : objBeanList) {
				if (isSomeNode(objNodeEntity, searchSelectBean)) {
					selectAllList.set(i, objNodeEntity);
				}else{
					if (objNodeEntity.isSelected()&&!selectAllList.contains(objNodeEntity)) {
						selectAllList.add(objNodeEntity);
					}
				}
			}
		}
		return selectAllList;

	}
	/**
	 * 更新设置相同Bean的选择状态
	 * @param currentNodeList
	 * @param tempNodeList
	 */
	public static void updateSomeObj(ArrayList<ObjNodeEntity> currentNodeList,
			ArrayList<ObjNodeEntity> tempNodeList){

		if(isEmpty(currentNodeList) || isEmpty(tempNodeList)){
			return ;
		}
		// Copies isSelected from each matching entry in tempNodeList. When several entries match,
		// the last one wins.
		int len = currentNodeList.size();
		for (int i = 0; i < len; i++) {

			ObjNodeEntity cNodeEntity = currentNodeList.get(i);
			for (ObjNodeEntity tNodeEntity : tempNodeList) {
				if (isSomeNode(cNodeEntity, tNodeEntity)) {
					cNodeEntity.setSelected(tNodeEntity.isSelected());
				}
			}
		}

	}
	
	/**
	 * 用tempNodeList中相同的Bean替换列表中的Bean
	 * @param currentNodeList
	 * @param tempNodeList
	 */
	public static void replaceSomeObj(ArrayList<ObjNodeEntity> currentNodeList,
			ArrayList<ObjNodeEntity> tempNodeList){

		if(isEmpty(currentNodeList) || isEmpty(tempNodeList)){
			return ;
		}
		// Swaps in the matching object itself rather than copying its state. Matching is done
		// against the element read before the inner loop, so when several entries match, the last
		// one ends up in the list.
		int len = currentNodeList.size();
		for (int i = 0; i < len; i++) {

			ObjNodeEntity cNodeEntity = currentNodeList.get(i);
			for (ObjNodeEntity tNodeEntity : tempNodeList) {
				if (isSomeNode(cNodeEntity, tNodeEntity)) {
					currentNodeList.set(i, tNodeEntity);
				}
			}
		}

	}
	
	/**
	 * 将不同的Bean加入列表，相同的不加入
	 * @param currentNodeList
	 * @param tempNodeList
	 */
	public static void addDifferentObj(
			ArrayList<ObjNodeEntity> currentNodeList,ArrayList<ObjNodeEntity> tempNodeList) {

		if(isEmpty(tempNodeList)){
			return;
		}
		if (isEmpty(currentNodeList)) {
			if (currentNodeList == null) {
				currentNodeList = new ArrayList<ObjNodeEntity>();
			}
			currentNodeList.addAll(tempNodeList);
		} else {
			// Only the first len entries are compared. A temp entry is appended once it is not
			// equal to anything already in the list and does not match the entry being examined.
			// getAllSelectNodeList then runs removeExistObjs to drop matching duplicates.
			int len = currentNodeList.size();
			for (int i = 0; i < len; i++) {

				ObjNodeEntity nodeEntity = currentNodeList.get(i);

				for (ObjNodeEntity objNodeEntity : tempNodeList) {

					if (!currentNodeList.contains(objNodeEntity) && !isSomeNode(nodeEntity, objNodeEntity)) {
						currentNodeList.add(objNodeEntity);
					}
				}
			}
		}

	}
	
	/**
	 * 在列表及其子列表中查找与搜索结果相同的结点
	 * @param currentNodeList
	 * @param searchNodeEntity
	 */
	public static void updateObjsListBySearch(
			ArrayList<ObjNodeEntity> currentNodeList,ObjNodeEntity searchNodeEntity) {

		String s = searchNodeEntity.ObjID;
		if (getSomeObj(currentNodeList, searchNodeEntity) == null) {
			for (ObjNodeEntity cnodeEntity: currentNodeList) {
				if (!isEmpty(cnodeEntity.getChildNodeList()))
				getSomeObj(cnodeEntity.getChildNodeList(), searchNodeEntity);
			}
		}
	}
	/**
	 * 获取同一个用户或者节点
	 * @param currentNodeList
	 * @param searchNodeEntity
	 * @return
	 */
	public static ObjNodeEntity getSomeObj(
			ArrayList<ObjNodeEntity> currentNodeList,ObjNodeEntity searchNodeEntity) {


		// Searches one level only and returns the first match, or null.
		for (ObjNodeEntity objNodeEntity : currentNodeList) {

			if (isSomeNode(objNodeEntity,searchNodeEntity)) {
				return objNodeEntity;
			}
		}

		return null;
	}

	/**
	 * 根据输入的值查找内容，当前只遍历列表并返回空列表
	 * @param currentNodeList
	 * @param value
	 * @return
	 */
	public static ArrayList<ObjNodeEntity> getObjsListByName(
			ArrayList<ObjNodeEntity> currentNodeList,String value) {
		ArrayList<ObjNodeEntity> findObjsList = new ArrayList<ObjNodeEntity>();
		for (ObjNodeEntity objNodeEntity : currentNodeList) {
			objNodeEntity.getChildNodeList();
		}
		return findObjsList;
	}
	

	/**
	 * 递归查找
	 * 
	 * @param ObjsList
	 * @param findObjsList
	 * @param value
	 */
	public static void searchAllNodeChild(ArrayList<ObjNodeEntity> ObjsList,
			ArrayList<ObjNodeEntity> findObjsList, String value) {
		if (isEmpty(ObjsList)) {
			return;
		}
		for (ObjNodeEntity entity : ObjsList) {
			searchNodeChild(entity, null, findObjsList, value);
		}
		
	}
	
	/**
	 * 递归查找，并顺便设置父结点
	 * 
	 * @param currentnodeEntity
	 * @param parentNodeEntity
	 * @param findObjsList
	 * @param value
	 */
	public static void searchNodeChild(ObjNodeEntity currentnodeEntity,
			ObjNodeEntity parentNodeEntity,
			ArrayList<ObjNodeEntity> findObjsList, String value) {
		// A node with an empty name or ObjID is skipped along with its whole subtree. A parent
		// link is set only if none exists, and matching is by substring on name or ObjID. Nodes
		// are visited parent before children, so a parent is found before its descendants.
		if (isEmpty(currentnodeEntity.NodeName)
				|| isEmpty(currentnodeEntity.ObjID)) {
			return;
		}
		if (currentnodeEntity.getParentNode() == null) {
			currentnodeEntity.setParentNode(parentNodeEntity);
		}
		if (currentnodeEntity.NodeName.contains(value)
				|| currentnodeEntity.ObjID.contains(value)) {
			findObjsList.add(currentnodeEntity);
		}
		ArrayList<ObjNodeEntity> childList = currentnodeEntity
				.getChildNodeList();
		if (isEmpty(childList)) {
			return;
		}else{
			for (ObjNodeEntity entity : childList) {
				searchNodeChild(entity, currentnodeEntity, findObjsList, value);
			}
		}

	}
	
	/**
	 * 去除重复的人员和节点
	 * @param currentNodeList
	 */
	public static void removeExistObjs(
			ArrayList<ObjNodeEntity> currentNodeList) {
		
		if (isEmpty(currentNodeList)) {
			return;
		}
		ObjNodeEntity entity1;
		ObjNodeEntity entity2;
		// Walks from the end and removes entry i when any earlier entry is the same person or the
		// same node, so the earliest copy is kept. For example, [A, B, A′] with A′ matching A
		// becomes [A, B]. Removing at i leaves the indexes below i unchanged, so the loop stays
		// valid.
		for (int i = currentNodeList.size()-1;i>0; i--) {
			entity1 = currentNodeList.get(i);
			for (int j = i-1; j >= 0; j--){
				entity2 = currentNodeList.get(j);
				if(isSomePerson(entity1, entity2)){
					currentNodeList.remove(i);
					break;
				}
				if(isSomeNode(entity1, entity2)){
					currentNodeList.remove(i);
					break;
				}
			}	
		}	
	}
	
	/**
	 * 给列表中所有的节点设置父节点，尚未设置父节点的才会设置
	 */
	public static void setNodeHasParent(
			ArrayList<ObjNodeEntity> currentNodeEntity) {

		// Top-level nodes are given a null parent, but only when they have none yet. Links already
		// present anywhere in the tree are kept.
		for (ObjNodeEntity entity : currentNodeEntity) {
			setNodeHasParent(entity, null);
		}
	}
	
	/**
	 * 递归设置该节点及其后代节点的父节点
	 * @param currentnodeEntity
	 * @param parentNodeEntity
	 */
	public static void setNodeHasParent(
			ObjNodeEntity currentnodeEntity, ObjNodeEntity parentNodeEntity) {

		if (currentnodeEntity.getParentNode() == null) {
			currentnodeEntity.setParentNode(parentNodeEntity);
		}
		ArrayList<ObjNodeEntity> childList = currentnodeEntity
				.getChildNodeList();
		if (isEmpty(childList)) {
			return;
		}else{
			for (ObjNodeEntity entity : childList) {
				setNodeHasParent(entity, currentnodeEntity);
			}
		}
	}
	
	/**
	 * 复制一个列表，和以前列表无关  
	 * @param old
	 */
	public static ArrayList<ObjNodeEntity> copyNodeList(
			ArrayList<ObjNodeEntity> old){
		ArrayList<ObjNodeEntity> now = null;		
		try{
			// Deep copy by Java serialization. Everything reachable from the list must be
			// Serializable. On any exception the stack trace is printed and null is returned.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(old);
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			now = (ArrayList<ObjNodeEntity>) ois.readObject();
		}catch(Exception e){
			e.printStackTrace();
		}
		return now;
	}
	
	
	
	/******************************以下是不同显示方式的筛选数据方式*******************************/
	/**
	 * 
	* @param model 筛选出来后要判断筛选的值的情况
	* @param SelectedType 是判断的结果
	* @param handler 更新之后返回HandlerMessage
	* @param EntyMessage 说明这个好几个handler的情况下，区别HandlerMessage信息
	 */
	public static void ThreadUpData(final NoticeAndNairerChooseModel model, final int SelectedType,final Handler 
			handler,final int EntyMessage)
	{
		// Only what is set. The three-argument overload posts this message once the background
		// update has finished.
		Message message=new Message();
		message.what=EntyMessage;
		ThreadUpData(model, SelectedType, handler, message);
	}
	/**
	 * 
	* @param model 筛选出来后要判断筛选的值的情况
	* @param SelectedType 是判断的结果
	* @param handler 更新之后返回HandlerMessage
	* @param EntyMessage 说明这个好几个handler的情况下，区别HandlerMessage信息
	* @param object 给这个HandlerMessage设置的值
	 */
	public static void ThreadUpData(final NoticeAndNairerChooseModel model, final int SelectedType,final Handler 
			handler,final int EntyMessage,Object object)
	{
		Message message=new Message();
		message.what=EntyMessage;
		message.obj=object;
		ThreadUpData(model, SelectedType, handler, message);
	}
	
	/**
	 * 
	* @param model 筛选出来后要判断筛选的值的情况
	* @param SelectedType 是判断的结果
	* @param handler 更新之后返回HandlerMessage
	* @param EntyMessage 更新完成后发送的HandlerMessage
	 */
	public static void ThreadUpData(final NoticeAndNairerChooseModel model, final int SelectedType,
			final Handler handler,final Message EntyMessage ) {
		// Runs on a new thread. It sets the model's type, pushes the same type down to every
		// descendant, and then recomputes each ancestor from its children, nearest first. The
		// Handler message is sent only after all these updates, so its receiver sees the final
		// states.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				model.setSelectedType(SelectedType);
				setSelected(model.getSelectedType(), model.getChildren());
				String[] ObjUniqId = model.getObjUniqID().split(",");
				// The number of comma parts in ObjUniqID gives the depth. A key such as "a,b,c"
				// yields two ancestors, the parent and the grandparent.
				if (ObjUniqId.length > 1) {
					NoticeAndNairerChooseModel[] ChooseModeLsit = getModelArray(ObjUniqId, model);
					for (int i = ChooseModeLsit.length - 1; i > -1; i--) {
						// An entry is null when the parent chain ends before the key's depth. Such
						// entries are skipped.
						if (ChooseModeLsit[i] == null) {
							continue;
						}
						ArrayList<NoticeAndNairerChooseModel> NextList = ChooseModeLsit[i].getChildren();
						int size = NextList.size();
						int noSelected = 0;
						int halfSelected = 0;
						int allSelected = 0;
						for (int j = 0; j < size; j++) {
							if (NextList.get(j).getSelectedType() == 0) {// 没选中
								noSelected++;
							}
							if (NextList.get(j).getSelectedType() == 1) {// 半选中
								halfSelected++;
							}
							if (NextList.get(j).getSelectedType() == 2) {// 全选中
								allSelected++;
							}
						}
						// For a "Special1" or "Special2" model with a single-part ObjUniqID, any
						// half child makes it half. Otherwise any full child makes it full. For
						// example, children {2,0,0} give 2 here, but 1 under the normal rule
						// below.
						if (ChooseModeLsit[i].getTreeType() != null&&(ChooseModeLsit[i].getTreeType().equals("Special1")||ChooseModeLsit[i].getTreeType().equals("Special2")) && ChooseModeLsit[i].getObjUniqID() != null&&ChooseModeLsit[i].getObjUniqID().split(",").length==1) {
							if (halfSelected>0) {
								ChooseModeLsit[i].setSelectedType(1);
							}else if (allSelected>0) {
								ChooseModeLsit[i].setSelectedType(2);
							}else {
								ChooseModeLsit[i].setSelectedType(0);
							}
						}else {
							
							// Normal rule: all children full gives 2, no half or full child gives
							// 0, and anything else gives 1. An empty child list gives 2, since
							// allSelected and size are both 0.
							if (allSelected==size) {
								ChooseModeLsit[i].setSelectedType(2);
							}else if (allSelected==0&&halfSelected==0) {
								ChooseModeLsit[i].setSelectedType(0);
							}else {
								ChooseModeLsit[i].setSelectedType(1);
							}
						}
					}
				}

				System.out.println("开始删除线程删除完成");
				if (handler!=null&&EntyMessage!=null) {
					handler.sendMessage(EntyMessage);
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	/***
	 * 根据ObjUniqId 获取到判断ModelList
	 * 
	 * @param ObjUniqId
	 *            以，逗号分隔,分隔为多组DbId@属性,如果该Id没有下属节点，则直接以DbId@属性结尾
	 * @return
	 */
	private static NoticeAndNairerChooseModel[] getModelArray(final String[] ObjUniqId,
			final NoticeAndNairerChooseModel model) {
		// Filled from the back: the last index holds model's direct parent, and each lower index
		// holds the parent of the one after it. Index 0 is the farthest ancestor.
		NoticeAndNairerChooseModel[] ArrayModel = new NoticeAndNairerChooseModel[ObjUniqId.length - 1];
		NoticeAndNairerChooseModel currNoticeAndNairerChooseModel = null;
		for (int i = ObjUniqId.length - 2; i > -1; i--) {
			if (currNoticeAndNairerChooseModel == null) {
				ArrayModel[i] = model.getParentNoticeAndNaireChooseModel();
			} else {
				ArrayModel[i] = currNoticeAndNairerChooseModel.getParentNoticeAndNaireChooseModel();
			}
			currNoticeAndNairerChooseModel = ArrayModel[i];
		}
		return ArrayModel;
	}
	/**
	 * 递归设置列表及其后代的选中状态
	* @param selectedModel
	* @param list
	 */
	public static void setSelected(int selectedModel, ArrayList<NoticeAndNairerChooseModel> list) {
			
		if (list==null) {
			return;
		}
		int size=list.size();
		for (int i = 0; i < size; i++) {
			// 已是相同的未选中或全选中状态则跳过
			if (list.get(i).getSelectedType()!=selectedModel||(selectedModel!=0&&selectedModel!=2)) {
				list.get(i).setSelectedType(selectedModel);
				if (list.get(i).getChildren() != null&&list.get(i).getChildren().size() > 0) {
					setSelected(selectedModel, list.get(i).getChildren());
				}
			}
		}
	}
	
	/*
	 * 把最终选中的列表转换为提交用的字符串，各分类之间以$分隔
	 * typeStr：每个分类的类型
	 * idStr：父节点全选时只记录父节点ID，否则在父节点ID后以"&"拼接子节点ID（特殊节点只记录子节点ID）
	 * keyStr：父节点全选时只记录父节点ObjUniqID，否则记录子节点的ObjUniqID
	 * nameStr：父节点全选时记录父节点名称，否则为 父节点名称(子节点名称)
	 */
	public static HashMap<String, StringBuilder> ListToSend(final ArrayList<NoticeAndNairerChooseModel> list) {
		// Each list entry stands for one parent model, and its children hold the items picked
		// under that parent. An empty or null list gives null. Otherwise all four builders are
		// present, though some may be empty.
		HashMap<String, StringBuilder> map = new HashMap<String, StringBuilder>();
		StringBuilder typeStr = null;
		StringBuilder idStr = null;
		StringBuilder keyStr = null;
		StringBuilder nameStr = null;
		if (list == null || list.size() <= 0) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			NoticeAndNairerChooseModel parentModel = list.get(i).getParentNoticeAndNaireChooseModel();
			// getParentNoticeAndNaireChooseModel must not be null for any entry. When the parent
			// is fully selected, only the parent's own values are sent.
			if (parentModel.getSelectedType() == 2) {
				//全选中的情况下，不用考虑子节点，直接添加父节点信息
				
				typeStr = AppearEnd(typeStr, "$", parentModel.getObjType());
				idStr = AppearEnd(idStr, "$", parentModel.getObjID());
				keyStr = AppearEnd(keyStr, "$", parentModel.getObjUniqID());
				nameStr = AppearEnd(nameStr, "$", parentModel.getLeftShowName());
				
			} else if(parentModel.getTreeType() != null&&(parentModel.getTreeType().equals("Special1")||parentModel.getTreeType().equals("Special2"))){
				
				//父节点为专属类型的树，并且孩子为半选状态
				StringBuilder	ChildrenNormalType=null;
				StringBuilder	ChildrenNormalId=null;
				StringBuilder	ChildrenNormalKey=null;
				StringBuilder	ChildrenNormalName=null;
				
				ArrayList<NoticeAndNairerChooseModel> ParentChildNoselectedChildren = parentModel.getChildren();
				ArrayList<NoticeAndNairerChooseModel> ParentChildHaveSelectedChildren = list.get(i).getChildren() ;
				if (ParentChildNoselectedChildren==null||ParentChildHaveSelectedChildren==null) {
					continue;
				}
				// For a "101" parent with ObjID "Teacher", the type comes from the first two
				// children. First half and second none gives the first child's type. First half
				// and second half or full, or first full, gives "1424". First none gives the
				// second child's type.
				if (parentModel.getObjType().equals("101")&&parentModel.getObjID().equals("Teacher")) {
					//教师类型根据前两个孩子的选中状态确定Type
					if (ParentChildNoselectedChildren.size()>1) {
						int OneSelectedType = ParentChildNoselectedChildren.get(0).getSelectedType();
						int TwoSelectedTyoe = ParentChildNoselectedChildren.get(1).getSelectedType();
						if (OneSelectedType==1) {
							if (TwoSelectedTyoe==0) {
								ChildrenNormalType=AppearEnd(ChildrenNormalType, "", ParentChildNoselectedChildren.get(0).getObjType());
							} else if (TwoSelectedTyoe==1) {
								ChildrenNormalType = AppearEnd(ChildrenNormalType, "", "1424");
							} else if (TwoSelectedTyoe==2) {
								ChildrenNormalType = AppearEnd(ChildrenNormalType, "", "1424");
							}
						} else if (OneSelectedType==2) {
							ChildrenNormalType = AppearEnd(ChildrenNormalType, "", "1424");
						} else if (OneSelectedType==0) {
							ChildrenNormalType = AppearEnd(ChildrenNormalType, "", ParentChildNoselectedChildren.get(1).getObjType());
						}
					}
					typeStr = AppearEnd(typeStr, "$", ChildrenNormalType);
					
				}else {
					// Otherwise the type is the parent type's first two characters followed by the
					// last character of each child that is at least half selected. For example,
					// parent "XY9" with children "P1" (2) and "P2" (0) gives "XY1".
					for (int j = 0; j < ParentChildNoselectedChildren.size(); j++) {
						if(ParentChildNoselectedChildren.get(j).getSelectedType()>0)
						{
							//取孩子type的最后一位
							String objType = ParentChildNoselectedChildren.get(j).getObjType();
							ChildrenNormalType = AppearEnd(ChildrenNormalType, "", objType.substring(objType.length()-1));
						}
					}
					if(parentModel.getObjType()!=null&&parentModel.getObjType().length()>1){
						typeStr = AppearEnd(typeStr, "$", parentModel.getObjType().substring(0, 2)+ChildrenNormalType);
					}
				}
			
				NoticeAndNairerChooseModel OldModel = null;
				
				// Consecutive ids are joined with "|" when they share an immediate parent and with
				// "&" when the parent changes. For example, a and b under P1, then c under P2,
				// give "a|b&c".
				for (int j = 0; j < ParentChildHaveSelectedChildren.size(); j++) {
					if (OldModel == null) {
						ChildrenNormalId = AppearEnd(ChildrenNormalId, "", ParentChildHaveSelectedChildren.get(j).getObjID()) ;
					} else {
						if (ParentChildHaveSelectedChildren.get(j)
								.getParentNoticeAndNaireChooseModel() != OldModel.getParentNoticeAndNaireChooseModel())
							ChildrenNormalId = AppearEnd(ChildrenNormalId, "&", ParentChildHaveSelectedChildren.get(j).getObjID());
						else {
							ChildrenNormalId = AppearEnd(ChildrenNormalId, "|", ParentChildHaveSelectedChildren.get(j).getObjID());
						}
					}
					OldModel = ParentChildHaveSelectedChildren.get(j);
				}
				// The parent's ObjID is put in front with "&" unless IsSpeciAlJieDian lists it, in
				// which case only the child ids are sent.
				if(!IsSpeciAlJieDian(parentModel.getObjID()))
				{
					idStr = AppearEnd(idStr, "$", parentModel.getObjID()+"&"+ChildrenNormalId);
				}
				else
				{
					idStr = AppearEnd(idStr, "$", ChildrenNormalId);
				}
				
				OldModel = null;
				for (int j = 0; j < ParentChildHaveSelectedChildren.size(); j++) {
					if (OldModel == null) {
						// Keys are joined by the same "|" and "&" rule as the ids above, using
						// each child's ObjUniqID.
						ChildrenNormalKey = AppearEnd(ChildrenNormalKey, "", ParentChildHaveSelectedChildren.get(j).getObjUniqID()) ;
					} else {
						if (ParentChildHaveSelectedChildren.get(j)
								.getParentNoticeAndNaireChooseModel() != OldModel.getParentNoticeAndNaireChooseModel())
							ChildrenNormalKey = AppearEnd(ChildrenNormalKey, "&", ParentChildHaveSelectedChildren.get(j).getObjUniqID());
						else {
							ChildrenNormalKey = AppearEnd(ChildrenNormalKey, "|", ParentChildHaveSelectedChildren.get(j).getObjUniqID());
						}
					}
					OldModel = ParentChildHaveSelectedChildren.get(j);
				}
				keyStr=AppearEnd(keyStr, "$", ChildrenNormalKey);
				
				// Each direct child contributes "name:" plus its selected leaf names from
				// GetAllSelected when half, or "name:全部" plus its left-side name when full. The
				// parts are joined by "&" and wrapped as parentName(...).
				for (int j = 0; j < ParentChildNoselectedChildren.size(); j++) {
					if(ParentChildNoselectedChildren.get(j).getSelectedType()==1)
					{
						ArrayList<NoticeAndNairerChooseModel> child_childList = ParentChildNoselectedChildren.get(j).getChildren();
						ChildrenNormalName = AppearEnd(ChildrenNormalName, "&", ParentChildNoselectedChildren.get(j).getNodeName()+":"+GetAllSelected(child_childList));
					}
					else if(ParentChildNoselectedChildren.get(j).getSelectedType()==2)
					{
						ChildrenNormalName = AppearEnd(ChildrenNormalName, "&", ParentChildNoselectedChildren.get(j).getNodeName()+":全部"+ParentChildNoselectedChildren.get(j).getLeftShowName());
					}
				}
				nameStr = AppearEnd(nameStr, "$", parentModel.getNodeName()+"("+ChildrenNormalName+")");
			}
			else {

				ArrayList<NoticeAndNairerChooseModel> ChildrenList = list.get(i).getChildren();
				
				if (ChildrenList == null) {
					continue;
				} 
				else {
					// Parents of any other tree type send their picked children joined by ";" in
					// each of the four fields, with the names wrapped in the parent's name.
					int childrenSize = ChildrenList.size();
					StringBuilder	ChildrenNormalType=null;
					StringBuilder	ChildrenNormalId=null;
					StringBuilder	ChildrenNormalKey=null;
					StringBuilder	ChildrenNormalName=null;
					for (int j = 0; j < childrenSize; j++) {
						
						ChildrenNormalType = AppearEnd(ChildrenNormalType, ";", ChildrenList.get(j).getObjType());
						ChildrenNormalId = AppearEnd(ChildrenNormalId, ";", ChildrenList.get(j).getObjID());
						ChildrenNormalKey = AppearEnd(ChildrenNormalKey, ";", ChildrenList.get(j).getObjUniqID());
						ChildrenNormalName = AppearEnd(ChildrenNormalName, ";", ChildrenList.get(j).getLeftShowName());
					}
					typeStr = AppearEnd(typeStr, "$", ChildrenNormalType);
					idStr = AppearEnd(idStr, "$", ChildrenNormalId);
					keyStr = AppearEnd(keyStr, "$", ChildrenNormalKey);
					nameStr=AppearEnd(nameStr, "$",parentModel.getNodeName()+"("+ChildrenNormalName+")");						
				}
			}
		}
		// Builders are empty rather than null, so callers can use every map entry without a null
		// check.
		if (typeStr == null) {
			typeStr = new StringBuilder();
		}
		if (idStr == null) {
			idStr = new StringBuilder();
		}
		if (keyStr == null) {
			keyStr = new StringBuilder();
		}
		if (nameStr == null) {
			nameStr = new StringBuilder();
		}
		map.put("typeStr", typeStr);
		map.put("idStr", idStr);
		map.put("keyStr", keyStr);
		map.put("nameStr", nameStr);
		return map;
	}
	/**
	 * 增加选中的人名信息
	 * 
	 * @param SelectedNmae
	 *            ：目前已经有的选中人名信息
	 * @param Split
	 *            :分隔符
	 * @param Content
	 *            ：需要增加的名字
	 */
	public static StringBuilder AppearEnd(StringBuilder SelectedNmae, String Split, StringBuilder Content) {
		// The first call creates the builder with no separator, and later calls put Split before
		// Content. Appending "a", then "b" with "$", gives "a$b". A null Content is appended as
		// the text "null".
		if (SelectedNmae == null) {
			SelectedNmae = new StringBuilder();
			SelectedNmae.append(Content);
		} else {
			SelectedNmae.append(Split + Content);
		}
		return SelectedNmae;
	}
	
	/**
	 * 增加选中的人名信息
	 * 
	 * @param SelectedNmae：目前已经有的选中人名信息
	 * @param Split:分隔符
	 * @param Content：需要增加的名字
	 */
	public static StringBuilder AppearEnd(StringBuilder SelectedNmae, String Split, String Content) {
		// Same rule as the StringBuilder overload.
		if (SelectedNmae == null) {
			SelectedNmae = new StringBuilder();
			SelectedNmae.append(Content);
		} else {
			SelectedNmae.append(Split + Content);
		}
		return SelectedNmae;
	}
	/**
	 * 判断传入的值是否为专属树型的特殊节点
	 * @param ObjId ：需要判断的值
	 * @return 是特殊节点返回true,不是特殊节点返回false
	 */
	public static boolean IsSpeciAlJieDian(String ObjId) {
		boolean IsSpecial = false;
		// Exact, case-sensitive match against a fixed list of ObjID values.
		String[] idType = "EduAdmin,EduOrdAdmin,EduLeader,EduExpert,SchAdmin,Teacher,SchLeader,SubLeader,SchReseacher,CourseTeacher,ChargeTeacher,Student,Parent"
				.split(",");
		for (int i = 0; i < idType.length; i++) {
			if (ObjId.equals(idType[i])) {
				IsSpecial = true;
				break;
			}
		}
		return IsSpecial;
	}
	/**
	 * 
	* @param list 需要判断选中和半选中的列表
	* @return 半选中的递归取其选中的名字,全选中的直接返回对应节点的名字，以|分隔
	 */
	private static StringBuilder GetAllSelected(ArrayList<NoticeAndNairerChooseModel> list ) {
		// Half-selected entries are recursed into and fully selected entries give their left-side
		// name, all joined by "|"; unselected entries are skipped. Returns null when list is null
		// or nothing in it is selected.
		StringBuilder	Content=null;
		if (list!=null)
		{
			for(int i=0;i<list.size();i++)
			{
				if(list.get(i).getSelectedType()==1){
					Content= AppearEnd(Content, "|", GetAllSelected(list.get(i).getChildren()));
				}
				else if(list.get(i).getSelectedType()==2) {
					Content=AppearEnd(Content, "|", list.get(i).getLeftShowName());
				}
			}
		}
		return Content;
	}
	/**
	 * 
	* @param ChildrenList 需要判断的孩子节点
	* @param parentModel 父节点
	* @return 以“，”拼接的条件描述字符串
	 */
	public static StringBuilder GetJiaoJiNameList(ArrayList<NoticeAndNairerChooseModel> ChildrenList ,NoticeAndNairerChooseModel parentModel){
		// Builds clauses of the form 且X为“…”，. A child directly under parentModel gives a "全部"
		// clause. A deeper child is grouped under its ancestor directly below parentModel, and
		// consecutive children with the same ancestor and immediate parent share one clause, with
		// names joined by ",".
		StringBuilder txt = new StringBuilder("");
		if (ChildrenList != null && ChildrenList.size() > 0) {
			int size = ChildrenList.size();
			StringBuilder TrueJiaoJiName=new StringBuilder("");
			
			String OldJiaoJiName = "";
			for (int i = 0; i < size; i++) {
				NoticeAndNairerChooseModel CurrentModel = ChildrenList.get(i);
				 
					if (parentModel == CurrentModel.getParentNoticeAndNaireChooseModel()) {
						txt.append("且" + CurrentModel.getNodeName() + "为“全部" + CurrentModel.getLeftShowName() + "”，");
					} else {
						// 向上找到直接挂在parentModel下的祖先节点
						NoticeAndNairerChooseModel CirCleChooseModel = CurrentModel;
						// Climbs from the child to the ancestor whose parent is parentModel.
						// parentModel must be an ancestor of every child.
						while (true) {
							if (CirCleChooseModel.getParentNoticeAndNaireChooseModel() != parentModel) {
								CirCleChooseModel = CirCleChooseModel.getParentNoticeAndNaireChooseModel();
							} else {
								break;
							}
						}
						String NewJiaoJiName = CirCleChooseModel.getNodeName();
						// A clause is flushed at the last child, or when the next child's
						// immediate parent differs, and then the buffer is cleared.
						if (NewJiaoJiName.equals(OldJiaoJiName) || OldJiaoJiName.equals("")) {
							if (OldJiaoJiName.equals("")) {
								OldJiaoJiName = NewJiaoJiName;
							}
							TrueJiaoJiName.append(CurrentModel.getLeftShowName() + ",");
							if (i == size - 1) {
								txt.append("且" + OldJiaoJiName + "为“" + TrueJiaoJiName.substring(0, TrueJiaoJiName.length() - 1)
										+ "”，");
								TrueJiaoJiName.delete(0, TrueJiaoJiName.length());
							} else if(i<size-1){
								if (CurrentModel.getParentNoticeAndNaireChooseModel() != null
										&& ChildrenList.get(i + 1)
												.getParentNoticeAndNaireChooseModel() != null
										&& CurrentModel
												.getParentNoticeAndNaireChooseModel() != ChildrenList
														.get(i + 1)
														.getParentNoticeAndNaireChooseModel()) {
									
									txt.append("且" + OldJiaoJiName + "为“" + TrueJiaoJiName.substring(0, TrueJiaoJiName.length() - 1)
											+ "”，");
									TrueJiaoJiName.delete(0, TrueJiaoJiName.length());
								}
							}
							
						} else {
							// A new ancestor name flushes the clause being built and starts a new
							// one with the current child's name.
							if (TrueJiaoJiName.length() > 0)
								txt.append("且" + OldJiaoJiName + "为“" + TrueJiaoJiName.substring(0, TrueJiaoJiName.length() - 1)
										+ "”，");
							OldJiaoJiName = NewJiaoJiName;
							TrueJiaoJiName.delete(0, TrueJiaoJiName.length());
							TrueJiaoJiName.append(CurrentModel.getLeftShowName() + ",");
						}
					}
				
			}
			if (TrueJiaoJiName.length() > 0) {
				txt.append("且" + OldJiaoJiName + "为“" + TrueJiaoJiName.substring(0, TrueJiaoJiName.length() - 1)
						+ "”，");
			}
		}
		// Drops the final "，" and the leading "且". For example, "且N为“全部L”，" becomes "N为“全部L”".
		if (txt.toString().length() > 2) {
			txt = txt.delete(txt.length() - 1, txt.length()).delete(0, 1);		
		}
		return txt;
	}
	/**
	 * 判断接收者是否单选
	 * @param type
	 * @return
	 */
	public static final boolean IsSingel(String type){
		
		// Only the literal type "900" counts as single choice, and null gives false.
		if (type!=null&&type.equals("900")) {
			return true;
		}
		return  false;
	}
	
	/**
	 * 根据key在列表中搜索所对应的Model，搜索成功后清除该Model
	 * @param objUniqId
	 * @param mSelectedNodeList
	 * @return
	 */
	public static NoticeAndNairerChooseModel GetOnClickModel(
			final String objUniqId, final ArrayList<NoticeAndNairerChooseModel> mSelectedNodeList) {
		// key[0] is the ObjUniqID of the parent that holds the child.
		String[] key = objUniqId.split(",");
		String BeginKey = key[0];
		NoticeAndNairerChooseModel noticeAndNairerChooseModel = null;
		// A single-part key names a parent model. It is matched against each entry's parent, and
		// the matching entry is removed and its parent is returned.
		if (key.length == 1) {
			int size = mSelectedNodeList.size();
			for (int i = 0; i < size; i++) {
				if (mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjUniqID().equals(objUniqId)) {
					noticeAndNairerChooseModel = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel();
					mSelectedNodeList.remove(i);
					return noticeAndNairerChooseModel;
				}
			}
			return  noticeAndNairerChooseModel;
		}
		else {
			// For a multi-part key, only the first entry whose parent matches key[0] is searched.
			// The child with exactly the same ObjUniqID is removed from that entry's children and
			// returned. If no child matches, the search still ends and null is returned.
			int size=mSelectedNodeList.size();
			for (int i = 0; i < size; i++) {
				if (mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjUniqID().equals(BeginKey)) {
					ArrayList<NoticeAndNairerChooseModel> ChildrenList = mSelectedNodeList.get(i).getChildren() ;
					if (ChildrenList!=null) {
						int ChildrenSize = ChildrenList.size();
						for (int j=0;j<ChildrenSize;j++) {
							if(ChildrenList.get(j).getObjUniqID().equals(objUniqId)) {
								noticeAndNairerChooseModel = ChildrenList.get(j);
								ChildrenList.remove(noticeAndNairerChooseModel);
								break;
							}
						}
					}
					break;
				}
			}
			return noticeAndNairerChooseModel;
		}
	}
}
