/*
 * Fills one pager page with a track's title, its album's title and the cover image, all read from
 * the fragment's arguments. The placeholder image depends on the content type.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * One page of the music/story detail pager ({@link MusicStoryPagerAdapter},
 * {@link MusicStoryDetailAdapter}): the album cover with the track's title and the album's, from
 * the arguments the pager hands it.
 */
public class MusicStoryDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (attachToRoot false), because the fragment manager adds
        // the returned view to container itself.
        View view = inflater.inflate(R.layout.fragment_music_story_detail, container, false);
        Bundle arguments = getArguments();
        // The arguments must be set and hold a MediaDO under "media", or this line throws.
        MediaDO media = (MediaDO) arguments.getSerializable("media");
        ((TextView) view.findViewById(R.id.tv_media_title)).setText(media.getMediaTitle());
        ((TextView) view.findViewById(R.id.tv_album_title)).setText(arguments.getString("album_title"));
        ImageOptions options = new ImageOptions();
        // A content_type of 1 gets the storybook placeholder. Any other value gets the music one,
        // including 0, which getInt returns when the key is absent.
        options.defaultRes = arguments.getInt("content_type") == 1 ? R.drawable.apk_img_storybook : R.drawable.apk_img_music;
        // The cover is loaded asynchronously with no listener. The placeholder shows until the
        // image arrives or if it fails.
        ImageLoader.getInstance().displayImage(getContext(), (LoaderImageView) view.findViewById(R.id.iv_cover),
                arguments.getString("cover_url"), options, null);
        return view;
    }
}
