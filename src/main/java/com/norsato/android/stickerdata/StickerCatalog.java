/*
 * Supplies the sticker data for an editor as two parallel views of eight groups.
 * getStickerResources returns one row of drawable ids per group. createStickers returns one
 * navigation entry per group, each with a localized name, a list icon, an int argument and a "new"
 * badge. By resource names the groups come in the same order in both, so row i of the id table and
 * stickers[i] describe the same group. Adding, removing or reordering a group means changing both
 * methods together.
 */
package com.norsato.android.stickerdata;

import android.content.Context;

import beauty.camera.selfie.R;

import com.norsato.android.stickerlibrary.StickerNavItem;

public class StickerCatalog {
    /**
     * Builds a new jagged array on every call, so a caller that changes its copy does not affect
     * other callers.
     */
    public static int[][] getStickerResources() {
        // Rows differ in length, so callers must use each row's own length. The counts in order
        // are 11, 25, 22, 36, 30, 44, 18 and 12, which is 198 ids in all. For example, row 5 has
        // 44 entries and row 7 has 12. Trailing commas inside the initializers are legal Java and
        // add no elements.
        int[][] stickerResourceIds = new int[][]{
                new int[]{
                        R.drawable.sticker_eyebrow_001,
                        R.drawable.sticker_eyebrow_002,
                        R.drawable.sticker_eyebrow_003,
                        R.drawable.sticker_eyebrow_004,
                        R.drawable.sticker_eyebrow_005,
                        R.drawable.sticker_eyebrow_006,
                        R.drawable.sticker_eyebrow_007,
                        R.drawable.sticker_eyebrow_008,
                        R.drawable.sticker_eyebrow_009,
                        R.drawable.sticker_eyebrow_010,
                        R.drawable.sticker_eyebrow_011,
                },
                new int[]{
                        R.drawable.sticker_butterfly_crown_001,
                        R.drawable.sticker_butterfly_crown_002,
                        R.drawable.sticker_butterfly_crown_003,
                        R.drawable.sticker_butterfly_crown_004,
                        R.drawable.sticker_butterfly_crown_005,
                        R.drawable.sticker_butterfly_crown_006,
                        R.drawable.sticker_butterfly_crown_007,
                        R.drawable.sticker_butterfly_crown_008,
                        R.drawable.sticker_butterfly_crown_009,
                        R.drawable.sticker_butterfly_crown_010,
                        R.drawable.sticker_butterfly_crown_011,
                        R.drawable.sticker_butterfly_crown_012,
                        R.drawable.sticker_butterfly_crown_013,
                        R.drawable.sticker_butterfly_crown_014,
                        R.drawable.sticker_butterfly_crown_015,
                        R.drawable.sticker_butterfly_crown_016,
                        R.drawable.sticker_butterfly_crown_017,
                        R.drawable.sticker_butterfly_crown_018,
                        R.drawable.sticker_butterfly_crown_019,
                        R.drawable.sticker_butterfly_crown_020,
                        R.drawable.sticker_butterfly_crown_021,
                        R.drawable.sticker_butterfly_crown_022,
                        R.drawable.sticker_butterfly_crown_023,
                        R.drawable.sticker_butterfly_crown_024,
                        R.drawable.sticker_butterfly_crown_025,
                },
                new int[]{
                        R.drawable.sticker_eyelash_001,
                        R.drawable.sticker_eyelash_002,
                        R.drawable.sticker_eyelash_003,
                        R.drawable.sticker_eyelash_004,
                        R.drawable.sticker_eyelash_005,
                        R.drawable.sticker_eyelash_006,
                        R.drawable.sticker_eyelash_007,
                        R.drawable.sticker_eyelash_008,
                        R.drawable.sticker_eyelash_009,
                        R.drawable.sticker_eyelash_010,
                        R.drawable.sticker_eyelash_011,
                        R.drawable.sticker_eyelash_012,
                        R.drawable.sticker_eyelash_013,
                        R.drawable.sticker_eyelash_014,
                        R.drawable.sticker_eyelash_015,
                        R.drawable.sticker_eyelash_016,
                        R.drawable.sticker_eyelash_017,
                        R.drawable.sticker_eyelash_018,
                        R.drawable.sticker_eyelash_019,
                        R.drawable.sticker_eyelash_020,
                        R.drawable.sticker_eyelash_021,
                        R.drawable.sticker_eyelash_022,
                },
                new int[]{
                        R.drawable.sticker_shadow_001,
                        R.drawable.sticker_shadow_002,
                        R.drawable.sticker_shadow_003,
                        R.drawable.sticker_shadow_004,
                        R.drawable.sticker_shadow_005,
                        R.drawable.sticker_shadow_006,
                        R.drawable.sticker_shadow_007,
                        R.drawable.sticker_shadow_008,
                        R.drawable.sticker_shadow_009,
                        R.drawable.sticker_shadow_010,
                        R.drawable.sticker_shadow_011,
                        R.drawable.sticker_shadow_012,
                        R.drawable.sticker_shadow_013,
                        R.drawable.sticker_shadow_014,
                        R.drawable.sticker_shadow_015,
                        R.drawable.sticker_shadow_016,
                        R.drawable.sticker_shadow_017,
                        R.drawable.sticker_shadow_018,
                        R.drawable.sticker_shadow_019,
                        R.drawable.sticker_shadow_020,
                        R.drawable.sticker_shadow_021,
                        R.drawable.sticker_shadow_022,
                        R.drawable.sticker_shadow_023,
                        R.drawable.sticker_shadow_024,
                        R.drawable.sticker_shadow_025,
                        R.drawable.sticker_shadow_026,
                        R.drawable.sticker_shadow_027,
                        R.drawable.sticker_shadow_028,
                        R.drawable.sticker_shadow_029,
                        R.drawable.sticker_shadow_030,
                        R.drawable.sticker_shadow_031,
                        R.drawable.sticker_shadow_032,
                        R.drawable.sticker_shadow_033,
                        R.drawable.sticker_shadow_034,
                        R.drawable.sticker_shadow_035,
                        R.drawable.sticker_shadow_036,
                },
                new int[]{
                        R.drawable.sticker_text_color_001,
                        R.drawable.sticker_text_color_002,
                        R.drawable.sticker_text_color_003,
                        R.drawable.sticker_text_color_004,
                        R.drawable.sticker_text_color_005,
                        R.drawable.sticker_text_color_006,
                        R.drawable.sticker_text_color_007,
                        R.drawable.sticker_text_color_008,
                        R.drawable.sticker_text_color_009,
                        R.drawable.sticker_text_color_010,
                        R.drawable.sticker_text_color_011,
                        R.drawable.sticker_text_color_012,
                        R.drawable.sticker_text_color_013,
                        R.drawable.sticker_text_color_014,
                        R.drawable.sticker_text_color_015,
                        R.drawable.sticker_text_color_016,
                        R.drawable.sticker_text_color_017,
                        R.drawable.sticker_text_color_018,
                        R.drawable.sticker_text_color_019,
                        R.drawable.sticker_text_color_020,
                        R.drawable.sticker_text_color_021,
                        R.drawable.sticker_text_color_022,
                        R.drawable.sticker_text_color_023,
                        R.drawable.sticker_text_color_024,
                        R.drawable.sticker_text_color_025,
                        R.drawable.sticker_text_color_026,
                        R.drawable.sticker_text_color_027,
                        R.drawable.sticker_text_color_028,
                        R.drawable.sticker_text_color_029,
                        R.drawable.sticker_text_color_030,
                },
                new int[]{
                        R.drawable.sticker_heart_crown_001,
                        R.drawable.sticker_heart_crown_002,
                        R.drawable.sticker_heart_crown_003,
                        R.drawable.sticker_heart_crown_004,
                        R.drawable.sticker_heart_crown_005,
                        R.drawable.sticker_heart_crown_006,
                        R.drawable.sticker_heart_crown_007,
                        R.drawable.sticker_heart_crown_008,
                        R.drawable.sticker_heart_crown_009,
                        R.drawable.sticker_heart_crown_010,
                        R.drawable.sticker_heart_crown_011,
                        R.drawable.sticker_heart_crown_012,
                        R.drawable.sticker_heart_crown_013,
                        R.drawable.sticker_heart_crown_014,
                        R.drawable.sticker_heart_crown_015,
                        R.drawable.sticker_heart_crown_016,
                        R.drawable.sticker_heart_crown_017,
                        R.drawable.sticker_heart_crown_018,
                        R.drawable.sticker_heart_crown_019,
                        R.drawable.sticker_heart_crown_020,
                        R.drawable.sticker_heart_crown_021,
                        R.drawable.sticker_heart_crown_022,
                        R.drawable.sticker_heart_crown_023,
                        R.drawable.sticker_heart_crown_024,
                        R.drawable.sticker_heart_crown_025,
                        R.drawable.sticker_heart_crown_026,
                        R.drawable.sticker_heart_crown_027,
                        R.drawable.sticker_heart_crown_028,
                        R.drawable.sticker_heart_crown_029,
                        R.drawable.sticker_heart_crown_030,
                        R.drawable.sticker_heart_crown_031,
                        R.drawable.sticker_heart_crown_032,
                        R.drawable.sticker_heart_crown_033,
                        R.drawable.sticker_heart_crown_034,
                        R.drawable.sticker_heart_crown_035,
                        R.drawable.sticker_heart_crown_036,
                        R.drawable.sticker_heart_crown_037,
                        R.drawable.sticker_heart_crown_038,
                        R.drawable.sticker_heart_crown_039,
                        R.drawable.sticker_heart_crown_040,
                        R.drawable.sticker_heart_crown_041,
                        R.drawable.sticker_heart_crown_042,
                        R.drawable.sticker_heart_crown_043,
                        R.drawable.sticker_heart_crown_044,
                },
                new int[]{
                        R.drawable.sticker_snap_rainbow_001,
                        R.drawable.sticker_snap_rainbow_002,
                        R.drawable.sticker_snap_rainbow_003,
                        R.drawable.sticker_snap_rainbow_004,
                        R.drawable.sticker_snap_rainbow_005,
                        R.drawable.sticker_snap_rainbow_006,
                        R.drawable.sticker_snap_rainbow_007,
                        R.drawable.sticker_snap_rainbow_008,
                        R.drawable.sticker_snap_rainbow_009,
                        R.drawable.sticker_snap_rainbow_010,
                        R.drawable.sticker_snap_rainbow_011,
                        R.drawable.sticker_snap_rainbow_012,
                        R.drawable.sticker_snap_rainbow_013,
                        R.drawable.sticker_snap_rainbow_014,
                        R.drawable.sticker_snap_rainbow_015,
                        R.drawable.sticker_snap_rainbow_016,
                        R.drawable.sticker_snap_rainbow_017,
                        R.drawable.sticker_snap_rainbow_018,
                },
                new int[]{
                        R.drawable.sticker_lip_001,
                        R.drawable.sticker_lip_002,
                        R.drawable.sticker_lip_003,
                        R.drawable.sticker_lip_004,
                        R.drawable.sticker_lip_005,
                        R.drawable.sticker_lip_006,
                        R.drawable.sticker_lip_007,
                        R.drawable.sticker_lip_008,
                        R.drawable.sticker_lip_009,
                        R.drawable.sticker_lip_010,
                        R.drawable.sticker_lip_011,
                        R.drawable.sticker_lip_012,
                },
        };

        // The outer array has exactly eight rows, one for each slot filled by createStickers.
        return stickerResourceIds;
    }

    /**
     * Needs a non-null context, since every entry reads its name through context.getString. Names
     * are therefore resolved in the context's current locale at call time, and a new array of new
     * StickerNavItem objects is built on each call.
     */
    public static StickerNavItem[] createStickers(Context context) {
        // The fixed size of 8 must match the number of rows in getStickerResources. Another group
        // needs both a larger array here and a new row there.
        StickerNavItem stickers[] = new StickerNavItem[8];
        // The third argument grows by one per slot, so slot i gets 112 + i, from 112 at slot 0 to
        // 119 at slot 7.
        stickers[0] = new StickerNavItem(context.getString(R.string.sticker_navigation_name_list_eyebrow), R.drawable.list_sticker_eyebrow, 112);
        // Every entry gets the badge set to true right after it is created; there is no entry
        // without it.
        stickers[0].setShowNewBadge(true);
        // Slot 1 lines up with the second row of ids, the 25-entry group.
        stickers[1] = new StickerNavItem(context.getString(R.string.sticker_navigation_name_list_butterfly_crown), R.drawable.list_sticker_butterfly_crown, 113);
        stickers[1].setShowNewBadge(true);
        stickers[2] = new StickerNavItem(context.getString(R.string.sticker_navigation_name_list_eyelash), R.drawable.list_sticker_eyelash, 114);
        stickers[2].setShowNewBadge(true);
        // Slot 3 lines up with the largest-but-one row, the 36-entry group.
        stickers[3] = new StickerNavItem(context.getString(R.string.sticker_navigation_name_list_shadow), R.drawable.list_sticker_shadow, 115);
        stickers[3].setShowNewBadge(true);
        stickers[4] = new StickerNavItem(context.getString(R.string.sticker_navigation_name_list_text_color), R.drawable.list_sticker_text_color, 116);
        stickers[4].setShowNewBadge(true);
        // Slot 5 lines up with the longest row of ids, 44 entries.
        stickers[5] = new StickerNavItem(context.getString(R.string.sticker_navigation_name_list_heart_crown), R.drawable.list_sticker_heart_crown, 117);
        stickers[5].setShowNewBadge(true);
        stickers[6] = new StickerNavItem(context.getString(R.string.sticker_navigation_name_list_snap_rainbow), R.drawable.list_sticker_snap_rainbow, 118);
        stickers[6].setShowNewBadge(true);
        // Slot 7 is the last index of the eight-element array and lines up with the final,
        // 12-entry row.
        stickers[7] = new StickerNavItem(context.getString(R.string.sticker_navigation_name_list_lip), R.drawable.list_sticker_lip, 119);
        stickers[7].setShowNewBadge(true);
        // Every slot has been filled above, so the returned array holds no null entries.
        return stickers;
    }
}
