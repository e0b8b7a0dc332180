package com.norsato.android.pattern;

import beauty.camera.selfie.R;

/**
 * The built-in sticker categories that follow the catalog ones in the sticker gallery, in the
 * order of their drawer entries 101 to 111.
 */
public class PatternData {
    public static final int[][] patterns = {
            {R.drawable.sticker_accessory_1, R.drawable.sticker_accessory_2},
            {R.drawable.sticker_cat_face_1, R.drawable.sticker_cat_face_2},
            {R.drawable.sticker_dog_face_1, R.drawable.sticker_dog_face_2},
            {R.drawable.sticker_emoji_1, R.drawable.sticker_emoji_2},
            {R.drawable.sticker_monster_1, R.drawable.sticker_monster_2},
            {R.drawable.sticker_glasses_1, R.drawable.sticker_glasses_2},
            {R.drawable.sticker_hat_1, R.drawable.sticker_hat_2},
            {R.drawable.sticker_flower_crown_1, R.drawable.sticker_flower_crown_2},
            {R.drawable.sticker_rainbow_1, R.drawable.sticker_rainbow_2},
            {R.drawable.sticker_text_1, R.drawable.sticker_text_2},
            {R.drawable.sticker_others_1, R.drawable.sticker_others_2},
    };
}
