package com.zenreren.iotdevice2.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.videolan.vlc.VlcVideoView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29: the live camera of room 101. The app pings the first camera and plays it directly when the
 * ping answers, else the record server's streams. Opening over mobile data is the user's tap; the
 * first frame posts the camera-use record to the stand-in.
 */
public class ActivityClassRoomCameraTest extends ClassRoomStandInTest<ActivityClassRoom> {

    private ActivityClassRoom room;

    /** Whether the app's ping of the cameras (at 127.0.0.1) can answer on this machine. */
    private static boolean pingAnswers() {
        try {
            return Runtime.getRuntime().exec("ping -c 1 -w 2 127.0.0.1").waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private String videoPath() throws Exception {
        Field path = ActivityClassRoom.class.getDeclaredField("videoPath");
        path.setAccessible(true);
        return (String) path.get(room);
    }

    /** The stand-in's count of use records of a camera. */
    private int uses(String camId) throws Exception {
        int n = 0;
        for (Object id : api("Room/CameraUse").getAsJsonArray()) {
            n += ("\"" + camId + "\"").equals(id.toString()) ? 1 : 0;
        }
        return n;
    }

    private void awaitFirstFrameRecorded(final String camId) throws Exception {
        final VlcVideoView video = room.findViewById(R.id.VideoView);
        await("the first frame of " + camId, new Condition() {
            @Override
            public boolean holds() throws Exception {
                return video.isFirstFrameOpened() && uses(camId) == 1;
            }
        });
    }

    @Test
    public void playsTheChosenCameraAndRecordsItsUse() throws Exception {
        room = enterRoom("101");
        final TextView cameraName = room.findViewById(R.id.vedio_cameraswitchview_text);
        await("the camera check", new Condition() {
            @Override
            public boolean holds() {
                return cameraName.getText().toString().equals("教师1号摄像头");
            }
        });
        boolean direct = pingAnswers();
        assertEquals(direct ? "rtsp://admin:cam101@127.0.0.1:554/live/av0" : "rtmp://127.0.0.1/live/101tch_480P",
                videoPath());

        room.findViewById(R.id.vedio_camera_onoroffview).performClick();
        assertEquals("正在使用流量播放视频", ShadowToast.getTextOfLatestToast());
        awaitFirstFrameRecorded("101-Tea1");

        // The user picks the student camera from the drop-down; it plays at once.
        room.findViewById(R.id.vedio_cameraswitchview).performClick();
        PopupWindow menu = shadowOf(room.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ViewGroup items = menu.getContentView().findViewById(R.id.cameramenu_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && ((TextView) item).getText().toString().equals("学生1号摄像头")) {
                item.performClick();
            }
        }
        assertEquals("学生1号摄像头", cameraName.getText().toString());
        assertEquals(direct ? "rtsp://admin:cam101@127.0.0.1:555/live/av0" : "rtmp://127.0.0.1/live/101stu_480P",
                videoPath());
        awaitFirstFrameRecorded("101-Stu1");
    }
}
