package com.Solnodex;

/**
 * Which item of the card editor takes colour and opacity changes: true while a calligraphy sticker
 * (StickerImageView) is in edit mode, false once a text item (StickerView, CardBaseView) is touched.
 */
public final class EditorMode {
    public static boolean stickerMode = false;
}
