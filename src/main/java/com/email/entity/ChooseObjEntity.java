/*
 * Mutable record of one chosen name and address, its span in editable text, a drawable and flags.
 */
package com.email.entity;

import com.email.drawable.TextDrawable;

/**实体类用于标识选择对象在EditText中的开始和结束*/
public class ChooseObjEntity{	
	public String name = null;
	public String address = null;
	public int start = 0;
	public int end = 0;
	public boolean isDirty = false;
	public boolean isSelected = false;
	public TextDrawable drawable = null;
	public String outKey = null;
}
