package com.mellevia.stu.notetool.utils;

import android.support.v4.content.FileProvider;

/**
 * Subclasses FileProvider without adding anything, so all behaviour comes from the base class.
 */
public class LocalOpenProvider  extends FileProvider{

}
