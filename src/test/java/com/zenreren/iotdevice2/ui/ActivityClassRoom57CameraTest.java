package com.zenreren.iotdevice2.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenreren.iotdevice2.R;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29: the newer classroom's camera. The app pings the first camera: with an answer it plays the
 * cameras directly over rtsp, else through the recording server over rtmp (its public address when
 * the server does not answer either). Each first frame posts a camera-use record to the stand-in.
 */
public class ActivityClassRoom57CameraTest extends ClassRoom57StandInTest {

    private ActivityClassRoom57 room;

    private String playing() throws Exception {
        Field path = ActivityClassRoom57.class.getDeclaredField("videoPath");
        path.setAccessible(true);
        return (String) path.get(room);
    }

    private String cameraUses() throws Exception {
        return api("Room/CameraUse").toString();
    }

    /** True when the system ping the app runs answers for 127.0.0.1 (false without a ping tool). */
    private static boolean pingAnswers() {
        try {
            return Runtime.getRuntime().exec("ping -c 3 -w 10 127.0.0.1").waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void playsTheChosenCameraAndRecordsItsUse() throws Exception {
        room = enterRoom("101");
        final TextView name = room.findViewById(R.id.vedio_cameraswitchview_text);
        await("the camera check", new Condition() {
            @Override
            public boolean holds() {
                return "教师摄像头".equals(name.getText().toString());
            }
        });
        boolean direct = pingAnswers();
        assertEquals(direct ? "rtsp://admin:cam101@127.0.0.1:554/live/av0" : "rtmp://127.0.0.1:11935/live/101tch_480P",
                playing());
        if (room.findViewById(R.id.video_coverbg).getVisibility() == View.VISIBLE) {
            room.findViewById(R.id.vedio_camera_onoroffview).performClick(); // not auto-played on mobile data
        }
        await("the teacher camera's use record", new Condition() {
            @Override
            public boolean holds() throws Exception {
                return cameraUses().equals("[\"101-CAMERA-1\"]");
            }
        });

        room.findViewById(R.id.vedio_cameraswitchview).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ViewGroup items = menu.getContentView().findViewById(R.id.cameramenu_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && "学生摄像头".equals(((TextView) item).getText().toString())) {
                item.performClick();
            }
        }
        assertEquals(direct ? "rtsp://admin:cam101@127.0.0.1:554/ch1" : "rtmp://127.0.0.1:11935/live/101stu_480P",
                playing());
        await("the student camera's use record", new Condition() {
            @Override
            public boolean holds() throws Exception {
                return cameraUses().equals("[\"101-CAMERA-1\",\"101-CAMERA-2\"]");
            }
        });
        assertEquals("学生摄像头", name.getText().toString());
    }
}
