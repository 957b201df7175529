/*
 * Robolectric test of the accident sketch screen opened from MainReport for task 50104. openSketch
 * taps the report's sketch entry and follows to AccidentSketchActivity. tapSymbol waits until
 * every icon in the sub-category list has a drawable before tapping. The main test draws a road, a
 * motorbike and a text label, saves them, and checks that one SK01 image decodes as a bitmap. It
 * then reopens the screen and deletes that image. The second test checks that saving and non-road
 * symbols are refused until a road is drawn.
 */
package com.welvazo.claimdibike.app.report;

import static com.welvazo.claimdibike.app.report.ReportScreens.dialogTexts;
import static com.welvazo.claimdibike.app.report.ReportScreens.tap;
import static com.welvazo.claimdibike.app.report.ReportScreens.tapDialog;
import static com.welvazo.claimdibike.app.report.ReportScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.sketch.AccidentSketchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.TaskRecords;

/** The accident sketch of claim task 50104, drawn from the synced symbol catalogue, saved as SK01 and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SketchTest {

    private Host host;
    /**
     * Kept as a field because openSketch is called again from it to reopen the sketch.
     */
    private Activity report;
    private TaskRecords records;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Activity main = host.signIn("clm.surveyor", "Clm#2026");
        report = host.open(new Intent(main, MainReport.class).putExtra("CarRegis", "8KJ 1357")
                .putExtra("task_id", "50104").putExtra("task_process_id", "5555"));
        records = new TaskRecords(host.backend, "50104");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Idles after following so the sketch screen can load its categories before the type
     * assertion.
     */
    private Activity openSketch() throws Exception {
        tap(host, report, report.getString(R.string.report_main_sketch_accident));
        Activity sketch = host.follow(5000);
        host.idle(700);
        assertTrue(sketch instanceof AccidentSketchActivity);
        return sketch;
    }

    /** Taps a symbol of the open category once Glide has shown its icon. */
    private void tapSymbol(Activity sketch, String name) throws Exception {
        // Polls up to 25 times at idle(200) for Glide to fill the icons; the tap is made even if
        // they never load.
        for (int i = 0; i < 25 && !iconsShown(sketch.findViewById(R.id.rv_sub_category)); i++) host.idle(200);
        tap(host, sketch, name);
    }

    /**
     * An empty list counts as not shown, so the wait goes on until items are laid out. Any icon
     * without a drawable also keeps it waiting.
     */
    private static boolean iconsShown(View list) {
        List<ImageView> icons = new ArrayList<>();
        collectIcons(list, icons);
        for (ImageView icon : icons) {
            if (icon.getDrawable() == null) return false;
        }
        return !icons.isEmpty();
    }

    private static void collectIcons(View view, List<ImageView> icons) {
        // The root itself counts if it is an ImageView, and the recursion covers nested groups.
        if (view instanceof ImageView) icons.add((ImageView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectIcons(((android.view.ViewGroup) view).getChildAt(i), icons);
        }
    }

    private List<GraphTaskImage> sketches() {
        List<GraphTaskImage> found = new ArrayList<>();
        for (GraphTaskImage image : records.images()) {
            if (image.getType().getId().equals("SK01")) found.add(image);
        }
        return found;
    }

    @Test
    public void sketchIsDrawnSavedAndDeleted() throws Exception {
        Activity sketch = openSketch();
        // The template menu button shows the category list, where "Road signs" can be tapped.
        sketch.findViewById(R.id.image_menu_temp).performClick();
        host.idle(300);
        tap(host, sketch, "Road signs");
        tapSymbol(sketch, "Crossroads");
        // Choosing a road fills iv_road, which unlocks the other categories.
        assertNotNull(((ImageView) sketch.findViewById(R.id.iv_road)).getDrawable());

        // btn_back returns from the open category to the category list before the next one is
        // picked.
        sketch.findViewById(R.id.btn_back).performClick();
        tap(host, sketch, "Insured");
        tapSymbol(sketch, "Insured motorbike");
        sketch.findViewById(R.id.btn_back).performClick();
        // The user swipes the categories to their end.
        ((RecyclerView) sketch.findViewById(R.id.rv_category)).scrollToPosition(6);
        host.idle(300);
        tap(host, sketch, "Text");
        type(sketch, R.id.edt_message, "Impact point");
        // iv_check confirms the typed message as a text symbol on the sketch.
        sketch.findViewById(R.id.iv_check).performClick();
        host.idle(300);

        sketch.findViewById(R.id.image_save).performClick();
        // The first OK confirms the save. The loop then waits up to 50 rounds for the saved
        // dialog, whose OK finishes the screen.
        tapDialog(host, sketch.getString(R.string.ok));
        for (int i = 0; i < 50 && !dialogTexts().contains(sketch.getString(R.string.report_saved)); i++) host.idle(200);
        tapDialog(host, sketch.getString(R.string.ok));
        assertTrue(sketch.isFinishing());

        assertEquals(1, sketches().size());
        GraphTaskImage saved = sketches().get(0);
        assertEquals(sketch.getString(R.string.txt_picture_name_sketch_accident), saved.getName());
        byte[] jpeg = records.file(saved.getId());
        // Decoding the stored bytes and checking for a non-zero size proves a real image was
        // uploaded.
        Bitmap drawn = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue(drawn.getWidth() > 0 && drawn.getHeight() > 0);

        Activity reopened = openSketch();
        // With a saved sketch, the screen offers delete instead of save.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.image_delete).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.image_save).getVisibility());
        reopened.findViewById(R.id.image_delete).performClick();
        tapDialog(host, reopened.getString(R.string.ok));
        host.idle(700);
        assertTrue(sketches().isEmpty());
        // After the delete, saving and the template row are available again.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.image_save).getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ln_temp).getVisibility());
    }

    /** Nothing but a road can start a sketch: other symbols and saving wait for it. */
    @Test
    public void roadComesFirst() throws Exception {
        Activity sketch = openSketch();
        // Saving an empty sketch shows the draw-accident alert; dismissing it directly avoids
        // depending on a button label.
        sketch.findViewById(R.id.image_save).performClick();
        assertTrue(dialogTexts().contains(sketch.getString(R.string.alert_draw_accident)));
        ReportScreens.dialog().dismiss();

        sketch.findViewById(R.id.image_menu_temp).performClick();
        host.idle(300);
        tap(host, sketch, "Insured");
        assertTrue(dialogTexts().contains(sketch.getString(R.string.alert_choose_road_accident)));
        // The road alert blocks the category, so its sub-category list stays hidden and nothing is
        // uploaded.
        assertEquals(View.GONE, sketch.findViewById(R.id.sub_category).getVisibility());
        assertTrue(sketches().isEmpty());
    }
}
