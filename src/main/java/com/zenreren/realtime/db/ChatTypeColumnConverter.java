/*
 * Converts LgMessage.ChatType fields to and from an INTEGER column for the xUtils database layer.
 * Writes store value(), and a null field becomes 0; both reads rebuild the constant through
 * ChatType.valueOf(int).
 */
package com.zenreren.realtime.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.entity.LgMessage.ChatType;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;

/**
 * 自定义消息聊天枚举类型转换器
 */
public class ChatTypeColumnConverter implements ColumnConverter<LgMessage.ChatType> {

	@Override
	public ChatType getFieldValue(Cursor cursor, int index) {
		// A SQL NULL gives null, and so does any stored code other than 0 or 1, since valueOf(int)
		// maps only those two.
		return cursor.isNull(index) ? null : ChatType.valueOf(cursor.getInt(index));
	}

	@Override
	public ChatType getFieldValue(String fieldStringValue) {
		// Looks up by integer code; non-empty text that is not a number throws.
		return TextUtils.isEmpty(fieldStringValue) ? null : ChatType.valueOf(Integer.parseInt(fieldStringValue));
	}

	@Override
	public Object fieldValue2ColumnValue(ChatType fieldValue) {
		// A null field is written as 0, which is the SINGLE code.
		return fieldValue == null ? 0 : fieldValue.value();
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
	
}
