/*
 * Shows one questionnaire page as a ListView whose rows are question text, audio or video, and
 * short-text, single-choice or multi-choice answer rows. updateView copies the page items into the
 * list the adapter reads, rebuilds mAnswerEntityMap (answer state keyed by row position) from the
 * saved answers, then refreshes. During getView, text watchers and click listeners are cached per
 * widget and retargeted to the bound position; they write edits and selections back into that map,
 * which getTopicAnswer later copies into the page's Prm_TopicAnswer. The field i remembers the
 * last touched input row so a rebind restores its focus and cursor.
 */
package com.zenreren.cpbase.questionnaire.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneria.entity.SpanEntity;
import com.draneria.span.OnTextSpanClickListener;
import com.draneria.view.GifTextView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.questionnaire.bean.Prm_TopicAnswer;
import com.zenreren.cpbase.questionnaire.bean.Prm_TopicAnswerChild;
import com.zenreren.cpbase.questionnaire.entity.ItemDataEntity;
import com.zenreren.cpbase.questionnaire.entity.PagerDataEntity;

import fm.jiecao.jiecaovideoplayer.CustomView.JCVideoPlayerStandardShowTitleAfterFullscreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.videolan.vlc.gui.audio.AudioViewSimple;

/**
 * Answer state lives in mAnswerEntityMap rather than in the row views, so every bind reloads a
 * recycled row from the map.
 */
public class TopicView extends ListView {

	EditText editText;
	/**
	 * Set by the constructors. Span clicks pass it on to OpenFileUtil.
	 */
	Context thisActivity;
	private ListBaseAdapter mListAdapter = null;
	/**
	 * Same list object the adapter reads; updateView clears and refills it in place instead of
	 * replacing it, so the adapter sees the new items.
	 */
	private ArrayList<ItemDataEntity> mDataList = null;
	
	/**key is the question position, value is TopicAnswerEntity*/
	public HashMap<Integer, TopicAnswerEntity> mAnswerEntityMap = null;
	/**key is the EditText object*/
	private HashMap<EditText, TextChangedListener> mTextChangedListenerMap = null;
	/**
	 * Radio and check listeners are cached per image view, so a recycled row reuses its listener
	 * and only its position (and holder) change.
	 */
	private HashMap<ImageView, RadioClickListener> mRadioClickListenerMap = null;
	private HashMap<ImageView, CheckClickListener> mCheckClickListenerMap = null;
	private GifTextViewHelper mGifTextViewHelper = null;
	
	/**
	 * Width limit for images in question and option text: screen width minus twice the root
	 * padding, set once in init.
	 */
	private int mBitmapMaxWidth = 0;
	/**
	 * Read on each bind of an answer row; init sets it to true.
	 */
	private boolean mIsCanDoAnswer = false;
	/**
	 * Passed to the GIF helper and to every GifTextView; set by updateView.
	 */
	private int mGroupIndex = 0;
	int pos = -1;
	/**position of the last touched input box, -1 if none*/
	int i = -1;
	ArrayList<String> stateList = new ArrayList<String>();
	String temp = "";
	
	/**
	 * The other two constructors chain into this one, so init runs once per instance.
	 */
	public TopicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		thisActivity = context;
		init();
	}
	
	public TopicView(Context context) {
		this(context, null);
		thisActivity = context; 
	}
	
	public TopicView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
		
	}
	
	/**
	 * Set whether can do the answer
	 * @param isCanDoAnswer
	 */
	public void setCanDoAnswer(boolean isCanDoAnswer) {
		// Only read in getView, so the change shows after the next bind; nothing here refreshes
		// the list.
		mIsCanDoAnswer = isCanDoAnswer;
	}
	
	/**
	 * update the topic GUI
	 * @param groupIndex
	 * @param entityPager
	 */
	public void updateView(int groupIndex, PagerDataEntity entityPager) {
		// Order matters: mDataList must be filled before showTopicAnswer, which keys answer state
		// by position in it, and the map must be ready before notifyDataSetChanged makes getView
		// look rows up. Any exception is printed and leaves the view partly updated.
		try {
			mGroupIndex = groupIndex;
			if(mDataList != null)
				mDataList.clear();
			
			if(entityPager != null && entityPager.dataList != null) {
				for(ItemDataEntity item : entityPager.dataList) {
					mDataList.add(item);
				}
			}
			showTopicAnswer(entityPager);
			
			mGifTextViewHelper.notifyDataSetChanged(groupIndex);
			mListAdapter.notifyDataSetChanged();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Rebuilds the page's answer children from mAnswerEntityMap, creating the Prm_TopicAnswer on
	 * first use and clearing old children so repeated calls don't duplicate them.
	 */
	public void getTopicAnswer(PagerDataEntity entityPager) {
		if(entityPager.topicAnswer == null) {
			entityPager.topicAnswer = new Prm_TopicAnswer(entityPager.topicID, entityPager.orderNo, entityPager.topicType, new ArrayList<Prm_TopicAnswerChild>());
		}
		ArrayList<Prm_TopicAnswerChild> topicAnswerChildList = entityPager.topicAnswer.getTopicAnswerList();
		topicAnswerChildList.clear();
		
		for(Map.Entry<Integer, TopicAnswerEntity> entity : this.mAnswerEntityMap.entrySet()) {
			TopicAnswerEntity entityValue = entity.getValue();
			// For topic type 3 every answer row is saved with an empty option ID, even if its text
			// is empty; for other types only selected rows are saved, with their option ID and any
			// fill-in text.
			if(entityPager.topicType == 3) {
				Prm_TopicAnswerChild childAnswer = new Prm_TopicAnswerChild("", entityValue.contentBuilder.toString());
				topicAnswerChildList.add(childAnswer);
			} else if(entityValue.selected) {
				Prm_TopicAnswerChild childAnswer = new Prm_TopicAnswerChild(entityValue.optionID, entityValue.contentBuilder.toString());
				topicAnswerChildList.add(childAnswer);
			}
		}
	}
	
	/**
	 * Clears the item data, the answers and all cached listeners
	 */
	public void destroy() {
		// After this the map is empty, so getTopicAnswer would save no children until updateView
		// rebuilds it.
		this.mDataList.clear();
		this.mAnswerEntityMap.clear();
		this.mTextChangedListenerMap.clear();
		this.mRadioClickListenerMap.clear();
		this.mCheckClickListenerMap.clear();
	}
	
	/**
	 * Maps are built before the adapter can bind rows, and the bitmap width must be known before
	 * the GIF helper is created with it.
	 */
	private void init() {
		mIsCanDoAnswer = true;
		mAnswerEntityMap = new HashMap<Integer, TopicAnswerEntity>();
		mTextChangedListenerMap = new HashMap<EditText, TextChangedListener>();
		mRadioClickListenerMap = new HashMap<ImageView, RadioClickListener>();
		mCheckClickListenerMap = new HashMap<ImageView, CheckClickListener>();
		initBitmapMaxWidth();
		try {
			mGifTextViewHelper = GifTextViewHelper.getInstance(getContext(), mBitmapMaxWidth, mBitmapMaxWidth);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		mDataList = new ArrayList<ItemDataEntity>();
		mListAdapter = new ListBaseAdapter(mDataList);
		this.setAdapter(mListAdapter);
		
		//transparent cache color hint
		this.setCacheColorHint(Color.argb(0, 0, 0, 0));
		//no line
		this.setDividerHeight(0);
	}
	
	private void initBitmapMaxWidth() {
		// The context must be an Activity, or this cast throws. E.g. a 1080 px wide screen with 16
		// px padding gives 1080 - 32 = 1048.
		int screenWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
		int paddingWithXX = (int) getResources().getDimension(R.dimen.naire_topic_question_rootLinearLayout_padding) * 2;
		mBitmapMaxWidth = screenWidth - paddingWithXX;
	}
	
	/**
	 * Creates one empty TopicAnswerEntity per answer row, keyed by its position, then copies saved
	 * answer children onto them. Rows of other kinds get no entry, so lookups by position expect
	 * an answer row.
	 */
	private void showTopicAnswer(PagerDataEntity entityPager) {
		mAnswerEntityMap.clear();
		//set the values
		for(int i=0; i<mDataList.size(); i++) {
			ItemDataEntity item = mDataList.get(i);
			if(item.itemType == ItemDataEntity.ITEM_ANSWER_SHORT 
					|| item.itemType == ItemDataEntity.ITEM_ANSWER_SINGLE || item.itemType == ItemDataEntity.ITEM_ANSWER_MULTI) {
				TopicAnswerEntity entity = new TopicAnswerEntity();
				if(item.itemType != ItemDataEntity.ITEM_ANSWER_SHORT) {
					// Short rows have no option, so their optionID stays null.
					entity.optionID = item.optionAnswer.optionID;
				}
				entity.contentBuilder = new StringBuilder();
				mAnswerEntityMap.put(i, entity);
			}
		}
		
		if(entityPager != null && entityPager.topicAnswer != null) 
		{
			//if answer
			ArrayList<Prm_TopicAnswerChild> answerChildList = entityPager.topicAnswer.getTopicAnswerList();
			// Last input row filled for topic type 3; starts before position 0.
			int fillRow = -1;
			//set the content to the GUI
			for(Prm_TopicAnswerChild child : answerChildList) {
				// Advances fillRow to the next position that has an entry. E.g. entries at 2 and 4
				// give fillRow 2 for the first child and 4 for the second; a third child pushes
				// fillRow to mDataList.size(), which matches no row, so its content is dropped.
				if(entityPager.topicType == 3) {
					//next input row, in position order
					do { fillRow++; } while(fillRow < mDataList.size() && !mAnswerEntityMap.containsKey(fillRow));
				}
				for(Map.Entry<Integer, TopicAnswerEntity> entity : this.mAnswerEntityMap.entrySet()) {
					TopicAnswerEntity entityValue = entity.getValue();
					// For topic type 3 no option is matched. Each saved child's content goes to
					// one input row, in position order.
					if(entityPager.topicType == 3) {
						//fill in answer
						if(entity.getKey() == fillRow) {
							entityValue.contentBuilder.append(child.getResultContent());
						}
					} else {
						//single selection and multi selection
						if(entityValue.optionID.equals(child.getResultOption())) {
							entityValue.selected = true;
							entityValue.contentBuilder.append(child.getResultContent());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Keeps a single watcher per EditText: it is removed, retargeted and added back, so the field
	 * never holds it twice. Because each bind retargets before calling setText, the text set on a
	 * recycled field is written to the new row's entry, not to the row the field showed before.
	 */
	private void addTextChangedListener(EditText editText, int position) {
		pos = position;
		TextChangedListener listener = null;
		if(!this.mTextChangedListenerMap.containsKey(editText)) {
			listener = new TextChangedListener();
			this.mTextChangedListenerMap.put(editText, listener);
		} else {
			listener = this.mTextChangedListenerMap.get(editText);
			editText.removeTextChangedListener(listener);
		}
		listener.setPosition(position);
		editText.addTextChangedListener(listener);
		
	}
	
	private void setRadioClickListener(ImageView imageView, int position) {
		RadioClickListener listener = null;
		if(!this.mRadioClickListenerMap.containsKey(imageView)) {
			listener = new RadioClickListener();
			this.mRadioClickListenerMap.put(imageView, listener);
		} else {
			listener = this.mRadioClickListenerMap.get(imageView);
		}
		listener.setPosition(position);
		imageView.setOnClickListener(listener);
	}
	
	/**
	 * The same listener serves the radio image and the option text, so tapping either selects the
	 * option; it is reused per radio image and retargeted on every bind.
	 */
	private void setRadioClickListener(ListBaseAdapter.AnswerSingleHolder holder, int position) {
		RadioClickListener listener = null;
		if(!this.mRadioClickListenerMap.containsKey(holder.radioImageView)) {
			listener = new RadioClickListener();
			this.mRadioClickListenerMap.put(holder.radioImageView, listener);
		} else {
			listener = this.mRadioClickListenerMap.get(holder.radioImageView);
		}
		listener.setPosition(position);
		listener.setEditText(holder.fillInText);
		holder.radioImageView.setOnClickListener(listener);
		holder.gifTextView.setOnClickListener(listener);
	}
	
	/**
	 * The listener keeps the holder so onClick updates that row's views directly; both the check
	 * image and the option text toggle the option.
	 */
	private void setCheckClickListener(ListBaseAdapter.AnswerMultiHolder holder, int position) {
		CheckClickListener listener = null;
		if(!this.mCheckClickListenerMap.containsKey(holder.checkImageView)) {
			listener = new CheckClickListener();
			this.mCheckClickListenerMap.put(holder.checkImageView, listener);
		} else {
			listener = this.mCheckClickListenerMap.get(holder.checkImageView);
		}
		listener.setPosition(position);
		listener.setHolder(holder);
		holder.checkImageView.setOnClickListener(listener);
		holder.gifTextView.setOnClickListener(listener);
	}
	
	/**
	 * Asks the input method to show the keyboard for viewInput; any exception is printed and
	 * ignored.
	 */
	public void showKeyboard(View viewInput) { 
		InputMethodManager inputManager = null;
		try {
			if(inputManager == null) {
				inputManager = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
			}
			inputManager.showSoftInput(viewInput, InputMethodManager.SHOW_FORCED);
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	} 
	
	/**
	 * Records the row whose input box was last touched, so later binds give that row focus and
	 * move its cursor to the end.
	 */
	public class TouchListener implements  View.OnTouchListener{
		private TextView textView;
		int pos = -1;
		public TouchListener(int pos,TextView textView){
			this.pos = pos;
			this.textView = textView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				i = pos;
				stateList = new ArrayList<String>();
			}
			// Returning false leaves the touch to the EditText, which still takes focus and places
			// the cursor.
			return false;
		}
	}
	
	/**
	 * Adapter over the shared item list; each row kind has its own layout and holder, cached in
	 * the row's tag.
	 */
	public class ListBaseAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<ItemDataEntity> dataList = null;
		private TextSpanClickListener textSpanListener = null;
		
		/****the input box that gets focus after being touched****/
		EditText textView;
		int index = -1;
		/**************************************/
		public ListBaseAdapter(ArrayList<ItemDataEntity> dataList) {
			inflater = LayoutInflater.from(getContext());
			this.dataList = dataList;
			textSpanListener = new TextSpanClickListener();
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {			
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * ListView needs view types in 0 to count-1, and getItemViewType returns itemType
		 * unchanged, so every itemType value must lie in 0..5.
		 */
		@Override
		public int getViewTypeCount() {
			return 6;
		}
		
		@Override
		public int getItemViewType(int position) {
			return dataList.get(position).itemType;
		}
		
		/**
		 * Binds one row by its item type, inflating a layout and holder when convertView is null
		 * and reusing the tagged holder otherwise. Answer rows read their state from
		 * mAnswerEntityMap by position and attach cached listeners retargeted to this position.
		 */
		@Override
		public View getView(int position, View convertView,
				final ViewGroup parent) {
			
			int itemType = getItemViewType(position);
			ItemDataEntity itemEntity = dataList.get(position);
			if (itemType == ItemDataEntity.ITEM_QUESTION_VIDEO) {
				// The player is set up on every bind, so a recycled row gets the media of its new
				// item.
				if(convertView == null) {
					QuestionVideoHolder holder = new QuestionVideoHolder();
					convertView = inflater.inflate(R.layout.jc_video_layout, null);
					holder.jcVideoPlayer = (JCVideoPlayerStandardShowTitleAfterFullscreen) convertView.findViewById(R.id.custom_videoplayer);

					holder.jcVideoPlayer.setUp(itemEntity.question.mediaUrl, 1, "");
					convertView.setTag(holder);
				} else {

					QuestionVideoHolder qvHolder = (QuestionVideoHolder)convertView.getTag();
					qvHolder.jcVideoPlayer.setUp(itemEntity.question.mediaUrl, 1, "");
				}
			} else if (itemType == ItemDataEntity.ITEM_QUESTION_AUDIO) {
				// The audio view and its path are created on every bind, so a recycled row gets
				// the media of its new item.
				if(convertView == null) {
					QuestionAudioHolder holder = new QuestionAudioHolder();
					convertView = inflater.inflate(R.layout.naire_topic_question_audio, null);
					holder.audioLinearLayout = (LinearLayout) convertView.findViewById(R.id.audioLinearLayout);
					// Cleared first so the layout holds just one audio view.
					holder.audioLinearLayout.removeAllViews();					
					AudioViewSimple ap = new AudioViewSimple(getContext());
					Log.i("xxx", "url:" +itemEntity.question.mediaUrl );
					ap.setAudioPath(itemEntity.question.mediaUrl);
					holder.audioLinearLayout.addView(ap);
	
					convertView.setTag(holder);
				} else {

					QuestionAudioHolder qaHolder = (QuestionAudioHolder)convertView.getTag();
					// Drops the previous item's audio view before adding one for this item.
					qaHolder.audioLinearLayout.removeAllViews();
					AudioViewSimple ap = new AudioViewSimple(getContext());
					ap.setAudioPath(itemEntity.question.mediaUrl);
					qaHolder.audioLinearLayout.addView(ap);
				}
			} else if(itemType == ItemDataEntity.ITEM_QUESTION_TEXT) {
				QuestionTextHolder holder = null;
				if(convertView == null) {
					holder = new QuestionTextHolder();
					convertView = inflater.inflate(R.layout.naire_topic_question_text, null);
					holder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
					convertView.setTag(holder);
				} else {
					holder = (QuestionTextHolder)convertView.getTag();
				}
				try {
					// The GifTextView renders the text with its spans; span taps go to
					// textSpanListener.
					holder.gifTextView.initView(mGroupIndex, position, itemEntity.question.text, 
							itemEntity.question.spanList, mBitmapMaxWidth, mBitmapMaxWidth, textSpanListener);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			} else if(itemType == ItemDataEntity.ITEM_ANSWER_SHORT) {
				AnswerShortHolder holder = null;
				if(convertView == null) {
					holder = new AnswerShortHolder();
					convertView = inflater.inflate(R.layout.naire_topic_answer_short, null);
					holder.fillInText = (EditText) convertView.findViewById(R.id.fillInText);

					convertView.setTag(holder);
				} else {
					holder = (AnswerShortHolder)convertView.getTag();
				}
				if(mIsCanDoAnswer) {
					holder.fillInText.setEnabled(true);
					addTextChangedListener(holder.fillInText, position);

					holder.fillInText.setOnTouchListener(new TouchListener(position,holder.fillInText));
					// Focus is cleared on every bind and given back only to the row last touched,
					// so a recycled field doesn't keep focus for a row it no longer shows.
					holder.fillInText.clearFocus();
					if (i != -1 && i ==position) {
						textView = holder.fillInText;
						textView.requestFocus();
						// Posted because setText below runs after this; the cursor moves to the
						// end of the stored text once the bind is done. The runnable reads
						// textView and i when it runs, not as they were here.
						holder.fillInText.post(new Runnable() {
							@Override
							public void run() {
								textView.setSelection(mAnswerEntityMap.get(i).contentBuilder.length());
							}
						});
					}

					TopicAnswerEntity entity = mAnswerEntityMap.get(position);
					holder.fillInText.setText(entity.contentBuilder);

				} else {
					holder.fillInText.setEnabled(false);
					TopicAnswerEntity entity = mAnswerEntityMap.get(position);
					// The watcher is retargeted even when answering is off, so setText below can't
					// write this row's text into the entry of the row the field showed before.
					addTextChangedListener(holder.fillInText, position);
					holder.fillInText.setText(entity.contentBuilder);
				}
			} else if(itemType == ItemDataEntity.ITEM_ANSWER_SINGLE) {
				AnswerSingleHolder holder = null;
				if(convertView == null) {
					holder = new AnswerSingleHolder();
					convertView = inflater.inflate(R.layout.naire_topic_answer_single, null);
					holder.radioImageView = (ImageView) convertView.findViewById(R.id.radioImageView);
					holder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
					holder.fillInText = (EditText) convertView.findViewById(R.id.fillInText);
					holder.radioNumText = (TextView) convertView.findViewById(R.id.radioNumTextView);

					convertView.setTag(holder);
				} else {
					holder = (AnswerSingleHolder)convertView.getTag();
				}

				// mustFill 0 hides the fill-in box; any other value shows it.
				if(itemEntity.optionAnswer.mustFill == 0){
					holder.fillInText.setVisibility(View.GONE);
				}else{
					holder.fillInText.setVisibility(View.VISIBLE);
				}
				// Option letter from its order number: 1 gives 'A' (1 + 65 - 1 = 65), 3 gives 'C'.
				holder.radioNumText.setText("" + (char)(itemEntity.optionAnswer.optionOrderNo + 65 - 1));

				if(mIsCanDoAnswer)
				{
					// The fill-in box is editable only while its option is selected.
					TopicAnswerEntity entity = mAnswerEntityMap.get(position);
					if(entity.selected) {
						holder.fillInText.setEnabled(true);
					} else {
						holder.fillInText.setEnabled(false);
					}
					holder.radioImageView.setEnabled(true);
					addTextChangedListener(holder.fillInText, position);
					setRadioClickListener(holder, position);

					holder.fillInText.setOnTouchListener(new TouchListener(position,holder.fillInText));
					if (i != -1 && i == position) {
						Log.i("xxx",mAnswerEntityMap.get(i).contentBuilder+" "+position);
						textView = holder.fillInText;
						textView.requestFocus();
						holder.fillInText.post(new Runnable() {
							@Override
							public void run() {
								textView.setSelection(mAnswerEntityMap.get(i).contentBuilder.length());
							}});
					}
					try {
						if (entity.contentBuilder != null)
						holder.fillInText.setText(entity.contentBuilder);
						holder.radioImageView.setSelected(entity.selected);
						if (entity.selected) {
							// A selected option shows its letter in white, others in black.
							holder.radioNumText.setTextColor(getResources().getColor(R.color.white));
						} else {
							holder.radioNumText.setTextColor(getResources().getColor(R.color.black));
						}
					}catch (Exception e) {
					}
				} else {
					// Read-only display: the saved selection and text are shown with every input
					// disabled.
					holder.fillInText.setEnabled(false);
					holder.radioImageView.setEnabled(false);
					TopicAnswerEntity entity = mAnswerEntityMap.get(position);
					addTextChangedListener(holder.fillInText, position);
					holder.fillInText.setText(entity.contentBuilder);
					holder.radioImageView.setSelected(entity.selected);
					holder.radioNumText.setTextColor(getResources().getColor(entity.selected ? R.color.white : R.color.black));
				}
				try {
					holder.gifTextView.initView(mGroupIndex, position, 
							itemEntity.optionAnswer.content.text, itemEntity.optionAnswer.content.spanList, 
							mBitmapMaxWidth, mBitmapMaxWidth, textSpanListener);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			} else if(itemType == ItemDataEntity.ITEM_ANSWER_MULTI) {


				AnswerMultiHolder holder = null;
				if(convertView == null) {
					holder = new AnswerMultiHolder();
					convertView = inflater.inflate(R.layout.naire_topic_answer_multi, null);
					holder.checkImageView = (ImageView) convertView.findViewById(R.id.checkImageView);
					holder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
					holder.fillInText = (EditText) convertView.findViewById(R.id.fillInText);
					holder.radioNumText = (TextView) convertView.findViewById(R.id.radioNumTextView);
					holder.layout = (LinearLayout) convertView.findViewById(R.id.mult_layout);
					holder.optionImg = (ImageView) convertView.findViewById(R.id.option_img);
					convertView.setTag(holder);
				} else {
					holder = (AnswerMultiHolder)convertView.getTag();
				}
				if(itemEntity.optionAnswer.mustFill == 0){
					holder.fillInText.setVisibility(View.GONE);
				}else{
					holder.fillInText.setVisibility(View.VISIBLE);
				}
				holder.radioNumText.setText("" + (char)(itemEntity.optionAnswer.optionOrderNo + 65 - 1));

				if(mIsCanDoAnswer)
				{
					TopicAnswerEntity entity = mAnswerEntityMap.get(position);
					if(entity.selected) {
						holder.fillInText.setEnabled(true);
					} else {
						holder.fillInText.setEnabled(false);
					}
					holder.checkImageView.setEnabled(true);
					pos = position;
					holder.fillInText.setOnTouchListener(new TouchListener(position,holder.fillInText));
					holder.fillInText.clearFocus();
					if (i != -1 && i == position) {
						textView = holder.fillInText;
						textView.requestFocus();
						holder.fillInText.post(new Runnable() {
							@Override
							public void run() {
								textView.setSelection(mAnswerEntityMap.get(i).contentBuilder.length());
							}});
					}
					// Watcher and click listener are retargeted before setText below, so the text
					// is stored under this position.
					addTextChangedListener(holder.fillInText, position);
					setCheckClickListener(holder, position);
					// Skipped if this position has no entry, leaving the recycled row's previous
					// text and state.
					if (entity!= null && entity.contentBuilder != null) {
						holder.fillInText.setText(entity.contentBuilder);
						holder.checkImageView.setSelected(entity.selected);
						if (entity.selected) {
							holder.radioNumText.setTextColor(getResources().getColor(R.color.white));
						} else {
							holder.radioNumText.setTextColor(getResources().getColor(R.color.black));
						}
					}
				} else {
					holder.fillInText.setEnabled(false);
					holder.checkImageView.setEnabled(false);
					TopicAnswerEntity entity = mAnswerEntityMap.get(position);
					addTextChangedListener(holder.fillInText, position);
					holder.fillInText.setText(entity.contentBuilder);
					holder.checkImageView.setSelected(entity.selected);
					holder.radioNumText.setTextColor(getResources().getColor(entity.selected ? R.color.white : R.color.black));
				}
				try {
					holder.gifTextView.initView(mGroupIndex, position, 
							itemEntity.optionAnswer.content.text, itemEntity.optionAnswer.content.spanList, 
							mBitmapMaxWidth, mBitmapMaxWidth, textSpanListener);
				} catch(Exception ex) {
					ex.printStackTrace();
				}

			}
				
			return convertView;
		}
		
		/**
		 * Forwards span taps (image, GIF, link, zip) to OpenFileUtil with the context given to the
		 * constructors.
		 */
		private class TextSpanClickListener implements OnTextSpanClickListener {

			@Override
			public void clickImage(GifTextView textView, SpanEntity span) {
				OpenFileUtil.showPicture(thisActivity, mGifTextViewHelper, textView, span);
			}

			@Override
			public void clickGif(GifTextView textView, SpanEntity span) {
				OpenFileUtil.showGifPicture(thisActivity, mGifTextViewHelper, textView, span);
			}

			@Override
			public void clickLink(GifTextView textView, SpanEntity span) {
				OpenFileUtil.openOtherApp(thisActivity, span.url);
			}

			@Override
			public void clickZip(GifTextView textView, SpanEntity span) {
				OpenFileUtil.openZip(thisActivity, span);
			}
		}
		
		class QuestionTextHolder {
			GifTextView gifTextView;
			QuestionTextHolder() {
				gifTextView = null;
			}
			
			
		}
		
		class QuestionAudioHolder 
		{
			LinearLayout audioLinearLayout;
			QuestionAudioHolder() 
			{
				audioLinearLayout = null;				
			}
		}

		class QuestionVideoHolder
		{
			ImageView playImageView;
		    public JCVideoPlayerStandardShowTitleAfterFullscreen jcVideoPlayer;
			QuestionVideoHolder()
			{
				playImageView = null;
			}
		}
		
		class AnswerShortHolder {
			EditText fillInText;
			AnswerShortHolder() {
				fillInText = null;
			}
			
		}
		
		/**
		 * Views of a single-choice row, looked up once at inflate and reused when the row is
		 * recycled.
		 */
		class AnswerSingleHolder {
			ImageView radioImageView;
			TextView radioNumText;
			GifTextView gifTextView;
			EditText fillInText;
			AnswerSingleHolder() {
				radioImageView = null;
				gifTextView = null;
				fillInText = null;
			}
			ImageView optionImg;
		}
		/**
		 * CheckClickListener keeps a reference to this holder to update the row it was bound to.
		 */
		public  class AnswerMultiHolder {
			ImageView checkImageView;
			TextView radioNumText;
			LinearLayout layout;
			GifTextView gifTextView;
			EditText fillInText; 
			AnswerMultiHolder() {
				checkImageView = null;
				gifTextView = null;
				fillInText = null;
			}
			ImageView optionImg;
		}

	}
	
	/**
	 * Copies the whole field text into the answer entry of the bound position after each edit.
	 */
	private class TextChangedListener implements TextWatcher {

		private int currentPosition = 0;
		
		public TextChangedListener() {
			
		}
		
		public void setPosition(int position) {
			this.currentPosition = position;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {																								
			TopicAnswerEntity entity = mAnswerEntityMap.get(currentPosition);
			// Replaces rather than appends, so the builder always equals the field's full text.
			// E.g. typing 'b' after 'a' stores "ab", not "aab".
			entity.contentBuilder.delete(0, entity.contentBuilder.length());
			entity.contentBuilder.append(s);
		}
		
	}
	
	/**
	 * Makes the bound option the only selected one, in the map and on screen.
	 */
	private class RadioClickListener implements OnClickListener {

		private int currentPosition = 0;
		EditText editText;
		
		public RadioClickListener() {
		}
		
		public EditText getEditText() {
			return editText;
		}

		public void setEditText(EditText editText) {
			this.editText = editText;
		}

		public void setPosition(int position) {
			this.currentPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			//Mark only the clicked option as selected
			for(Map.Entry<Integer, TopicAnswerEntity> entity : mAnswerEntityMap.entrySet()) {
				TopicAnswerEntity entityValue = entity.getValue();
				if(entity.getKey() == currentPosition) {
					entityValue.selected = true;
				} else {
					entityValue.selected = false;
				}
			}
			// Only rows on screen are updated here; off-screen rows are redrawn from the map when
			// next bound. Adapter position i is child i - firstVisibleItem, e.g. with first
			// visible 3, position 5 is child 2.
			int firstVisibleItem = getFirstVisiblePosition();
			int lastVisibleItem = getLastVisiblePosition();
			for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
				if (mListAdapter.getItemViewType(i) == ItemDataEntity.ITEM_ANSWER_SINGLE) {
					View view = getChildAt(i - firstVisibleItem);
					ImageView radioImageView = (ImageView) view.findViewById(R.id.radioImageView);
					TextView radioNumText = (TextView) view.findViewById(R.id.radioNumTextView);
					EditText fillText = (EditText) view.findViewById(R.id.fillInText);
					if(currentPosition != i) {
						radioImageView.setSelected(false);
						// Clearing the text fires that field's watcher, which also empties the
						// stored fill-in text of that row.
						fillText.setText("");
						fillText.setEnabled(false);
						radioNumText.setTextColor(getResources().getColor(R.color.black));

					} else {
						radioImageView.setSelected(true);
						radioNumText.setTextColor(getResources().getColor(R.color.white));
						fillText.setEnabled(true);
						fillText.requestFocus();
						// The keyboard opens only if the fill-in box is shown, that is when the
						// option's mustFill is not 0.
						if (fillText.getVisibility() == View.VISIBLE) {
							showKeyboard(fillText);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Toggles the bound multi-choice option, updating both the map entry and the bound row's
	 * views.
	 */
	private class CheckClickListener implements OnClickListener {

		private int currentPosition = 0;
		ListBaseAdapter.AnswerMultiHolder holder;
		public CheckClickListener() {
			
		}
		public void setPosition(int position) {
			this.currentPosition = position;
		}
		private EditText editText;
		public void setHolder(ListBaseAdapter.AnswerMultiHolder holder) {
			this.holder = holder;
		}

		public void setEditText(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onClick(View v) {
			try {
				ImageView checkImageView = holder.checkImageView;
				TopicAnswerEntity entity = mAnswerEntityMap.get(currentPosition);
				TextView radioNumText = (TextView) v.findViewById(R.id.radioNumTextView);

				// The image's selected state, set at bind from the map, decides whether this tap
				// selects or deselects.
				if(checkImageView.isSelected()) {
					entity.selected = false;
					checkImageView.setSelected(false);

					// Clearing the text also clears the stored content through the field's
					// watcher.
					holder.fillInText.setText("");
					holder.fillInText.setEnabled(false);
					holder.radioNumText.setTextColor(getResources().getColor(R.color.black));
				} else {
					entity.selected = true; 
					checkImageView.setSelected(true);
					holder.fillInText.setEnabled(true);
					holder.fillInText.requestFocus();
					if (holder.fillInText.getVisibility() == View.VISIBLE) {
						showKeyboard(holder.fillInText);
					}
					holder.radioNumText.setTextColor(getResources().getColor(R.color.white));
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Answer state of one answer row. optionID is null for short-text rows; contentBuilder holds
	 * typed or saved text and is created by showTopicAnswer.
	 */
	public class TopicAnswerEntity {
		public String optionID;
		public boolean selected;
		public StringBuilder contentBuilder;
		
		public TopicAnswerEntity() {
			this.optionID = null;
			this.selected = false;
			this.contentBuilder = null;
		}
	}
	
}
