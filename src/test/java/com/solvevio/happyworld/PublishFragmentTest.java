/*
 * Robolectric tests of the tab opened by startOnTab(3), a publish form with a contact menu. The
 * first test walks the form through each refusal and then a send, reading the toast after every
 * click. The second checks that the contact item opens a chooser around a mail intent.
 */
package com.solvevio.happyworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PublishFragmentTest extends AppTest {

    @Test
    public void aValidLinkAndLocationReachTheServer() {
        View view = startOnTab(3).getView();
        EditText link = view.findViewById(R.id.etYTLink);
        EditText location = view.findViewById(R.id.etLocation);
        View publish = view.findViewById(R.id.btnPublish);

        link.setText("not a link");
        publish.performClick();
        // The location is still empty here, yet the link message appears, so the link is checked
        // first.
        assertEquals("URL is not valid!", ShadowToast.getTextOfLatestToast());
        link.setText("https://www.youtube.com/watch?v=NEWvideo01");
        publish.performClick();
        assertEquals("Location must not be empty!", ShadowToast.getTextOfLatestToast());

        location.setText("Graz");
        publish.performClick();
        // The first two toasts are read straight after the click, but the send's answer comes from
        // the server, so this waits for it.
        waitForToast("You successfuly sent us video. We will publis it in application soon, once we check it out.");
        // The server keeps it waiting for review, so the same link is refused now.
        publish.performClick();
        waitForToast("This video is already published or waiting for review.");
    }

    @Test
    public void contactStartsAMailChooser() {
        startOnTab(3);
        shadowOf(activity).clickMenuItem(R.id.contantAB);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent rides inside the chooser's EXTRA_INTENT, not on the chooser itself.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"info@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
