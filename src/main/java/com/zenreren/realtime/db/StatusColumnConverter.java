/*
 * Converts LgMessage.Status fields to and from an INTEGER column for the xUtils database layer.
 * Writes store value(), and a null field becomes 0; both reads rebuild the constant through
 * Status.valueOf(int).
 */
package com.zenreren.realtime.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.entity.LgMessage.Status;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;

/**
 * 自定义消息类型枚举转换器
 */
public class StatusColumnConverter implements ColumnConverter<LgMessage.Status>{

	@Override
	public Object fieldValue2ColumnValue(Status fieldValue) {
		// A null field is written as 0, which is the SUCCESS code.
		return fieldValue == null ? 0 : fieldValue.value();
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}

	@Override
	public Status getFieldValue(String fieldStringValue) {
		// Looks up by integer code; non-empty text that is not a number throws.
		return TextUtils.isEmpty(fieldStringValue) ? null : Status.valueOf(Integer.parseInt(fieldStringValue));
	}

	@Override
	public Status getFieldValue(Cursor cursor, int index) {
		// A SQL NULL gives null, and so does any code outside 0 to 3, since valueOf(int) maps only
		// those four.
		return cursor.isNull(index) ? null : Status.valueOf(cursor.getInt(index));
	}
}
