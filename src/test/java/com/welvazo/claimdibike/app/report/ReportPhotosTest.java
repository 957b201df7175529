/*
 * Robolectric tests that drive the report's photo screens through a Host and check what reaches
 * the backend. setUp signs in, opens MainReport for task 50104, taps the photo entry and follows
 * to the photos screen. Each test taps into a sub-screen, answers the gallery picker with JPEGs it
 * writes itself, and saves. It then reads the task's images from TaskRecords by type id. Child
 * screens' results are handed back with ReportScreens.returnResult, so the photos list can be
 * checked after upload or delete; tearDown stops the host so no test sees another's state.
 */
package com.welvazo.claimdibike.app.report;

import static com.welvazo.claimdibike.app.report.ReportScreens.choose;
import static com.welvazo.claimdibike.app.report.ReportScreens.dialogTexts;
import static com.welvazo.claimdibike.app.report.ReportScreens.tap;
import static com.welvazo.claimdibike.app.report.ReportScreens.tapDialog;
import static com.welvazo.claimdibike.app.report.ReportScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.TaskRecords;

/** The report's photos of claim task 50104, picked from the gallery, uploaded and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ReportPhotosTest {

    /**
     * Built fresh in every setUp; the activities and backend records below all hang off it.
     */
    private Host host;
    /**
     * The photo list screen reached from the report, used as the parent for every child screen's
     * result.
     */
    private Activity photos;
    private TaskRecords records;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The signed-in main activity only serves as the context for the report intent.
        Activity main = host.signIn("clm.surveyor", "Clm#2026");
        Activity report = host.open(new Intent(main, MainReport.class).putExtra("CarRegis", "8KJ 1357")
                .putExtra("task_id", "50104").putExtra("task_process_id", "5555"));
        // The photo entry is found by its label text, so the report must have finished loading
        // before this tap.
        tap(host, report, report.getString(R.string.report_main_photo));
        photos = host.follow(5000);
        host.idle(1000);
        // Reads task 50104 straight from the host's backend, so assertions see what was uploaded
        // or deleted.
        records = new TaskRecords(host.backend, "50104");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Answers the picker that the screen started as the system's gallery does: JPEGs it holds, as file URIs. */
    private void answerPicker(Activity activity, int count) throws Exception {
        // A null here means no picker was started, and getType then throws, failing the test.
        Intent request = pickerStarted();
        assertEquals("image/*", request.getType());
        ClipData picked = null;
        // Each picture gets its own file and colour: i=0 writes gallery-0.jpg in rgb(200,0,40),
        // i=1 writes gallery-1.jpg in rgb(200,60,40).
        for (int i = 0; i < count; i++) {
            File file = new File(host.app.getCacheDir(), "gallery-" + i + ".jpg");
            Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(200, 60 * i, 40));
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the ClipData with its JPEG MIME type and later items are
            // appended; a count of 0 leaves the result with null clip data.
            if (picked == null) picked = new ClipData("photos", new String[]{"image/jpeg"}, item);
            else picked.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(picked);
        // Delivers RESULT_OK against the same request intent, so the screen's onActivityResult
        // handles it as its own picker's answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        host.idle(300);
    }

    /** The gallery picker's intent when the app has started one since the last look, else null. */
    private Intent pickerStarted() {
        // Drains every started activity that is not ACTION_GET_CONTENT, such as the screen
        // launches. Drained intents are consumed, so a second call will not see the same picker
        // again.
        Intent started;
        do {
            started = shadowOf(host.app).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_GET_CONTENT.equals(started.getAction()));
        return started;
    }

    private List<GraphTaskImage> imagesOfType(String typeId) {
        List<GraphTaskImage> found = new ArrayList<>();
        for (GraphTaskImage image : records.images()) {
            // Matches the type id exactly, so "CI" and "CI01" select different images.
            if (image.getType().getId().equals(typeId)) found.add(image);
        }
        return found;
    }

    /** Waits for the upload chain (speed test, task detail, one upload per picture) to end in its dialog. */
    private void awaitDialog(String text) throws InterruptedException {
        // Polls at most 50 times at idle(200) each. If the dialog never appears, the assertion
        // message lists the texts that did show.
        for (int i = 0; i < 50 && !dialogTexts().contains(text); i++) host.idle(200);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(text));
    }

    @Test
    public void documentPhotosFromTheGalleryAreUploadedAndListed() throws Exception {
        tap(host, photos, photos.getString(R.string.txt_doc_insured));
        Activity documents = host.follow(5000);
        tap(host, documents, documents.getString(R.string.lbl_add_photo));
        // Two picked files must give two grid cells before anything is saved.
        answerPicker(documents, 2);
        assertEquals(2, ((GridView) documents.findViewById(R.id.gvPicture)).getAdapter().getCount());

        tap(host, documents, documents.getString(R.string.txt_save_data));
        awaitDialog(documents.getString(R.string.report_saved));
        // Confirming the saved dialog is what finishes the document screen.
        tapDialog(host, documents.getString(R.string.ok));
        assertTrue(documents.isFinishing());

        List<GraphTaskImage> uploaded = imagesOfType("CD01");
        assertEquals(2, uploaded.size());
        // Uploaded documents are named after the label the user tapped.
        assertEquals(documents.getString(R.string.txt_doc_insured), uploaded.get(0).getName());
        byte[] jpeg = records.file(uploaded.get(0).getId());
        // 0xFF 0xD8 is the JPEG start-of-image marker, proving the stored bytes are the compressed
        // picture.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // Row 0 of the photo list holds the document pictures, and its list must now contain both
        // uploads.
        ReportScreens.returnResult(host, photos, documents);
        ListView rows = photos.findViewById(R.id.lvInfoAccident);
        assertEquals(2, ((List<?>) rows.getAdapter().getItem(0)).size());
    }

    @Test
    public void insuredCarPhotoIsDeletedOnTheServer() throws Exception {
        // The row shows the name of its first picture.
        tap(host, photos, "insured-front.jpg");
        Activity insured = host.follow(5000);
        GridView grid = insured.findViewById(R.id.gvPicture);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking the only picture opens the dialog that offers deletion.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.idle(300);
        tapDialog(host, insured.getString(R.string.txt_delete_picture));
        host.idle(700);
        assertTrue(dialogTexts().contains(insured.getString(R.string.report_deleted)));
        tapDialog(host, insured.getString(R.string.ok));

        assertTrue(imagesOfType("CI").isEmpty());
        // After the delete, the backend no longer returns bytes for file 60101.
        assertNull(records.file(60101));
        assertEquals(0, grid.getAdapter().getCount());

        // Backing out sets the screen's result, which returnResult then passes to the photo list,
        // where row 1 must be empty.
        insured.onBackPressed();
        ReportScreens.returnResult(host, photos, insured);
        ListView rows = photos.findViewById(R.id.lvInfoAccident);
        assertTrue(((List<?>) rows.getAdapter().getItem(1)).isEmpty());
    }

    /** A third-party car's photos carry its plate and province, so picking waits until both are given. */
    @Test
    public void thirdPartyPhotosNeedThePlateFirst() throws Exception {
        tap(host, photos, photos.getString(R.string.txt_add_party_car));
        Activity party = host.follow(5000);
        tap(host, party, party.getString(R.string.lbl_add_photo));
        // The plate warning shows instead of the picker, which pickerStarted confirms by finding
        // no GET_CONTENT intent.
        assertTrue(dialogTexts().contains(party.getString(R.string.txt_please_info_plate)));
        assertNull(pickerStarted());
        tapDialog(host, party.getString(R.string.ok));

        // Both the plate and the province must be set before the add-photo tap starts the picker.
        type(party, R.id.etRegistrationNo, "2KT 8080");
        choose(host, party.findViewById(R.id.spProvince), "Nonthaburi");
        tap(host, party, party.getString(R.string.lbl_add_photo));
        answerPicker(party, 1);
        tap(host, party, party.getString(R.string.txt_save_info));
        awaitDialog(party.getString(R.string.report_saved));

        // With no third-party car photos yet, the car added here is the first.
        List<GraphTaskImage> uploaded = imagesOfType("CP01");
        assertEquals(1, uploaded.size());
        // The uploaded CP01 image carries the plate as its name and the province as its
        // description.
        assertEquals("2KT 8080", uploaded.get(0).getName());
        assertEquals("Nonthaburi", uploaded.get(0).getDescription());
    }

    /** Saving with no new photo sends nothing and asks for one; one added beside the seeded photo is uploaded. */
    @Test
    public void savingWithoutANewPhotoAsksForOne() throws Exception {
        tap(host, photos, "insured-front.jpg");
        Activity insured = host.follow(5000);
        tap(host, insured, insured.getString(R.string.txt_save_data));
        // The one existing picture does not count as new, so saving is refused and the screen
        // stays open.
        assertTrue(dialogTexts().contains(insured.getString(R.string.txt_please_add_more_image)));
        tapDialog(host, insured.getString(R.string.ok));
        assertTrue(!insured.isFinishing());
        // Nothing was sent, so only the one image on record remains.
        assertEquals(1, records.images().size());

        tap(host, insured, insured.getString(R.string.lbl_add_photo));
        answerPicker(insured, 1);
        tap(host, insured, insured.getString(R.string.txt_save_data));
        awaitDialog(insured.getString(R.string.report_saved));
        // The new picture is stored as CI01, whose type name is "Insured car".
        assertEquals("Insured car", imagesOfType("CI01").get(0).getType().getName());
    }

    /** Opened without their picture list, the asset and document screens start empty and say so. */
    @Test
    public void photoScreensOpenedWithoutAPictureListShowNoPictures() throws Exception {
        // Only the task ids are passed and no picture list, so each screen must show its not-found
        // message.
        for (Class<?> screen : List.of(ReportUploadCarAsset.class, ReportUploadDocument.class)) {
            Activity opened = host.open(new Intent(photos, screen).putExtra("task_id", "50104").putExtra("task_process_id", "5555"));
            assertEquals(View.VISIBLE, opened.findViewById(R.id.tvMessageNotFound).getVisibility());
        }
    }
}
