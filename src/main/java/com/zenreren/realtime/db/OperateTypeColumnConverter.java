/*
 * Converts LgMessage.OperateType fields to and from an INTEGER column for the xUtils database
 * layer. Writes store value(), and a null field becomes 0; both reads rebuild the constant through
 * OperateType.valueOf(int).
 */
package com.zenreren.realtime.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.entity.LgMessage.OperateType;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;

/**
 * 自定义消息操作类型枚举类型转换器
 */
public class OperateTypeColumnConverter implements ColumnConverter<LgMessage.OperateType>{
	
	@Override
	public Object fieldValue2ColumnValue(OperateType fieldValue) {
		// A null field is written as 0, which is the CHAT code.
		return fieldValue == null ? 0 : fieldValue.value();
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}

	@Override
	public OperateType getFieldValue(String fieldStringValue) {
		// Looks up by integer code; non-empty text that is not a number throws.
		return TextUtils.isEmpty(fieldStringValue) ? null : OperateType.valueOf(Integer.parseInt(fieldStringValue));
	}

	@Override
	public OperateType getFieldValue(Cursor cursor, int index) {
		// A SQL NULL gives null, and so does any code outside 0 to 2, because valueOf(int) maps
		// only those.
		return cursor.isNull(index) ? null : OperateType.valueOf(cursor.getInt(index));
	}
}
