/*
 * Builds LocalMedia items for three temporary files, shows them through a PictureSelectorAdapter
 * in a three-column RecyclerView grid, and clicks through selection and preview. The grid uses the
 * shared PictureSelectionConfig instance set to at most two picks. Its selectedList is the same
 * list object later given to ImagesObservable, so an unpick in PicturePreviewActivity shows in
 * grid.selectedList. settle runs between clicks so each click has taken effect before the next.
 */
package com.zenrafen.live.cam.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.Gallery.ImagesObservable;
import com.zenrafen.live.cam.ui.Gallery.LocalMedia;
import com.zenrafen.live.cam.ui.Gallery.PicturePreviewActivity;
import com.zenrafen.live.cam.ui.Gallery.PictureSelectionConfig;
import com.zenrafen.live.cam.ui.Gallery.PictureSelectorAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multi-select grid (PictureSelectorAdapter) and its full-screen preview. The screen that
 * holds the grid and starts the preview is missing, so a plain activity holds the grid, a
 * listener stands in for that screen, and the test starts the preview as it would.
 */
public class GalleryTest extends AppHost {

    /**
     * Fills a Parcel for LocalMedia.CREATOR to read: the file's path and name, a null string, then
     * zeroed numbers and flags with the MIME type among them.
     */
    static LocalMedia media(File file, String mimeType) {
        Parcel p = Parcel.obtain();
        p.writeString(file.getPath());
        p.writeString(file.getName());
        p.writeString(null);
        p.writeLong(0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
        p.writeString(mimeType);
        p.writeByte((byte) 0);
        p.writeInt(0);
        p.writeInt(0);
        // Without rewinding, createFromParcel would start reading after the last write.
        p.setDataPosition(0);
        return LocalMedia.CREATOR.createFromParcel(p);
    }

    @Test
    public void picksUpToTheMaxThenPreviewsAndUnpicks() throws Exception {
        List<LocalMedia> all = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.png"}) {
            // createTempFile uses the name as the suffix, so each file keeps its extension, which
            // picks the MIME type.
            File f = File.createTempFile("pick", name);
            all.add(media(f, name.endsWith("png") ? "image/png" : "image/jpeg"));
        }
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        // With selectionMode 2 and maxSelectNum 2 the grid takes two picks and refuses the third.
        config.selectionMode = 2;
        config.maxSelectNum = 2;
        config.enableLongClickPreview = true;
        config.aspectRatio = 0.5f;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        // An empty anonymous subclass; its context, config, selectedList and listener are set as
        // fields rather than passed in.
        PictureSelectorAdapter grid = new PictureSelectorAdapter() {
        };
        grid.context = host;
        grid.config = config;
        grid.selectedList = new ArrayList<LocalMedia>();
        // Stands in for the grid's screen by recording the position each picture click reports.
        grid.onPhotoSelectChangedListener = (media, position) -> clicked.add(position);
        RecyclerView view = new RecyclerView(host);
        view.setLayoutManager(new GridLayoutManager(host, 3));
        view.setAdapter(grid);
        grid.setNewData(all);
        host.setContentView(view);
        settle();

        // Clicks the check area of all three cells: the first two are taken, the third brings up
        // the max-count toast with 2.
        for (int i = 0; i < 3; i++) {
            view.getChildAt(i).findViewById(R.id.check_rela).performClick();
            settle();
        }
        assertEquals(List.of(all.get(0), all.get(1)), grid.selectedList);
        assertEquals(host.getString(R.string.picture_message_max_num, "2"), ShadowToast.getTextOfLatestToast());
        assertTrue(view.getChildAt(0).findViewById(R.id.check).isSelected());
        // A click on the picture rather than its check reaches the listener with position 2 and
        // leaves the selection as it was.
        view.getChildAt(2).findViewById(R.id.iv_picture).performClick();
        assertEquals(List.of(2), clicked);

        // the grid's screen hands the preview the selection and the pages, and opens it at page 0
        ImagesObservable.getInstance().images = grid.selectedList;
        // Clearing first drops whatever an earlier use of the singleton left behind.
        ImagesObservable.getInstance().getSelectedImages().clear();
        ImagesObservable.getInstance().getSelectedImages().addAll(all);
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class,
                new Intent(host, PicturePreviewActivity.class).putExtra("position", 0)).setup().get();
        View check = preview.findViewById(R.id.check);
        // Page 0 is a.jpg, which is in the selection, so its check starts selected.
        assertTrue(check.isSelected());
        check.performClick();
        settle(); // lets ButterKnife take clicks again
        assertFalse(check.isSelected());
        // Back sets result code 2770, and the unpick has removed a.jpg from the list the grid
        // holds, leaving b.jpg.
        preview.onBackPressed();
        assertEquals(2770, shadowOf(preview).getResultCode());
        assertEquals(List.of(all.get(1)), grid.selectedList);
    }
}
