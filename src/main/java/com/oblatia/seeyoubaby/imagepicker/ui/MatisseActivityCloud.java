package com.oblatia.seeyoubaby.imagepicker.ui;

/**
 * The cloud album's picker (/imagepicker/imagepicker_cloud, ModuleImagePickerServiceImpl's
 * showOnlyImagesCloud): the album page without camera tabs, opened with the baby's sex in
 * EXTRA_FLAG_SEX.
 */
public class MatisseActivityCloud extends MatisseActivity {
}
