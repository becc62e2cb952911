/*
 * Joins the sticker contract with view geometry accessors and declares nothing of its own.
 */
package com.mellevia.stu.notetool.ImageEdit;

public interface IMGSticker extends IMGStickerPortrait, IMGViewPortrait {
}
