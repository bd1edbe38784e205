/*
 * Records the use of a camera by posting a JSON body that holds the camera id to Room/CameraUse
 * under the namespace base URL.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.FormatUtil;

public class CameraUseRecordTask extends RequestTask{

    private String cameraId;

    public CameraUseRecordTask(String cameraId) {
        setTaskType(TaskType.Post);
        this.cameraId = cameraId;
    }



    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace()+"Room/CameraUse";
    }

    @Override
    protected String getRequestData() {
        // Builds a new bean for each call, with CamID as its only field, and serialises it with
        // FormatUtil.
        return FormatUtil.ObjectToJson(new CameraUseRecordPostFormBean(this.cameraId));
    }

    public class CameraUseRecordPostFormBean{
        public String CamID;

        public CameraUseRecordPostFormBean(String camId) {
            CamID = camId;
        }
    }

    /**
     * Holds a single Value field from a reply. toString renders it as OutPutBean{Value='...'}.
     */
    public class OutPutBean {
        public String Value;

        @Override
        public String toString() {
            return "OutPutBean{" +
                    "Value='" + Value + '\'' +
                    '}';
        }
    }
}
