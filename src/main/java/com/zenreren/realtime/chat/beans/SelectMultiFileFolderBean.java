package com.zenreren.realtime.chat.beans;

import com.lidroid.xutils.db.annotation.Table;

/**
 * One folder of the file picker: name, cover image and number of files, cached per type and table
 * (the fields of FolderResBean, in a table of its own).
 */
@Table(name = "SelectMultiFileFolderBean")
public class SelectMultiFileFolderBean extends FolderResBean {
}
