/*
 * Holds one static list shared by every user, so it outlives any single screen.
 */
package helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's confirmed stickers.
 */
public class StickerStore {
    public static List<StickerEntry> items = new ArrayList<>();
}
