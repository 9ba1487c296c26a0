/*
 * Tests three UI pieces directly, each inside an activity started by Screen.start. Native graphics
 * mode lets pixels be read back. The helper draw() measures, lays out and renders a view at an
 * exact size into a bitmap, which the seek bar and spinner tests sample. The fragment test instead
 * checks the text and colour of a fragment's views across activity recreation.
 */
package com.selririx.translate;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 9, 11 and 12: FragmentTest, CustomSeekBar and AdaptorSpinner, each called as the app would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PartsTest {

    private static Bitmap draw(View view, int width, int height) {
        // Exact measure specs force the given size whatever the view's layout parameters. Layout
        // must follow before drawing, or the view has no bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void fragmentTestKeepsTextAndColourAcrossRecreation() {
        ActivityController<MainActivity> controller = Screen.start();
        // The fragment is tagged so it can be found again after recreation. commitNow makes its
        // view exist at once.
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentTest.newInstance("Hello", Color.YELLOW), "page").commitNow();
        // Round 0 checks the fresh fragment and round 1 the recreated one, so the text and colour
        // must survive recreation.
        for (int round = 0; round < 2; round++) {
            Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("page");
            View view = page.getView();
            assertEquals("Hello", ((TextView) view.findViewById(R.id.text2)).getText().toString());
            assertEquals(Color.YELLOW, ((ColorDrawable) view.findViewById(R.id.fragment_content).getBackground()).getColor());
            controller.recreate();
            Screen.idle();
        }
    }

    @Test
    public void seekBarDrawsSegmentsAsWideAsTheirShare() {
        CustomSeekBar bar = new CustomSeekBar(Screen.start().get());
        // With a zero thumb offset, the segments start at x = 0.
        bar.setThumbOffset(0);
        bar.add(Color.RED);
        bar.add(Color.GREEN);
        bar.add(Color.BLUE);
        // The shares 1, 2 and 1 sum to 4. Across 400 pixels that gives red over 0–100, green over
        // 100–300 and blue over 300–400. The samples sit 10 pixels on either side of each
        // boundary, plus the last column.
        bar.adjustRanges(new int[]{1, 2, 1});
        Bitmap picture = draw(bar, 400, 40);
        int y = 4;
        assertEquals(Color.RED, picture.getPixel(90, y));
        assertEquals(Color.GREEN, picture.getPixel(110, y));
        assertEquals(Color.GREEN, picture.getPixel(290, y));
        assertEquals(Color.BLUE, picture.getPixel(310, y));
        assertEquals(Color.BLUE, picture.getPixel(399, y));
    }

    @Test
    public void spinnerRowsShowTextAndRoundIcon() {
        MainActivity activity = Screen.start().get();
        AdaptorSpinner adapter = new AdaptorSpinner(activity, new String[]{"one", "two"},
                new Integer[]{R.drawable.flag_af, R.drawable.flag_ar});
        ViewGroup parent = new FrameLayout(activity);
        // Row 1 gets the second name and the second flag.
        View row = adapter.getView(1, null, parent);
        assertEquals("two", ((TextView) row.findViewById(R.id.spinnerTxt)).getText().toString());
        // A row passed back in is reused as the drop-down view.
        assertEquals(row, adapter.getDropDownView(1, row, parent));
        // In the 40×40 icon the centre is opaque but the corner pixel is transparent, so the icon
        // is clipped round.
        Bitmap picture = draw(row.findViewById(R.id.spinnerImg), 40, 40);
        assertEquals(255, Color.alpha(picture.getPixel(20, 20)));
        assertEquals(0, Color.alpha(picture.getPixel(1, 1)));
    }
}
