package com.oblatia.seeyoubaby.imagepicker.ui;

import android.os.Bundle;

import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.ui.fragment.AlbumFragment;

/**
 * The picker without camera tabs (/imagepicker/imagepicker; the crop and feedback pickers): the
 * album page alone, in the theme the picker was set up with. The album page sets this activity's
 * result with what was picked.
 */
public class MatisseActivity extends BabyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SelectionSpec.getInstance().themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbj_activity_picker_album);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.picker_album_container, new AlbumFragment()).commit();
        }
    }
}
