package com.oblatia.seeyoubaby.circle.controller.recordsaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.bean.PublishRecordDB;
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The upload progress sheet's list (RecordSavingLiveData, filled as UploadTaskManager queues each
 * record): a video record keeps its picked file and the place its copy takes in the upload folder.
 * The picker hands a video on by its file path, with no scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSavingLiveDataTest {

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearTheSheet() {
        OnMain.run(RecordSavingLiveData.INSTANCE::resetData);
    }

    @Test
    public void aVideoPickedByItsFilePathIsListedWhileItSaves() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "first-steps.mp4");
        Files.write(video.toPath(), "a short clip".getBytes(StandardCharsets.UTF_8));
        UploadRecordReuqestBodyDb task = new UploadRecordReuqestBodyDb();
        task.setGenerateTime(1765000000000L);
        task.setType(2);
        task.setRecord_date("2026-12-16");
        task.setMLocalPictures(Collections.singletonList(video.getPath()));
        task.getPublishRecords().add(new PublishRecordDB(0, video.getPath()));

        OnMain.run(() -> RecordSavingLiveData.INSTANCE.addTask(task));

        ItemSavingState item = RecordSavingLiveData.INSTANCE.getState().getSavingItems().get(0);
        assertEquals(2, item.getType());
        assertEquals(video.getPath(), item.getSourcePath());
        assertTrue(item.getRecord(), item.getRecord().endsWith(".mp4"));
    }
}
