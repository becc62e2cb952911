/*
 * Seven constants naming image-editing modes; no behaviour is attached to them.
 */
package com.mellevia.stu.notetool.ImageEdit;

public enum  IMGMode {
    NONE, DOODLE, MOSAIC, CLIP, SIZE, PIC, HIDE_BUT_DRAW;
}
