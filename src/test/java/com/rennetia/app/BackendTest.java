/*
 * Checks the request path from the app's network classes to the local backend. A user registers
 * with an SMS code, logs in, and ends up stored in PrefsStore. A separate check runs an ApiTask
 * through a plain execute() instead of through ApiManager.
 */
package com.rennetia.app;

import static org.junit.Assert.assertEquals;

import com.rennetia.net.PrefsStore;
import com.rennetia.net.TaskType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class BackendTest extends AppHost {

    @Test
    public void registeredUserLogsInAndIsStored() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", "13912345678");
        // The code is requested first so that the backend has an SMS for sms() to read back.
        call(TaskType.TaskOrMethod_GetLoginCode, params);
        params = new HashMap<>();
        params.put("account", "13912345678");
        params.put("password", "secret88");
        params.put("nickName", "新用户");
        params.put("code", sms("13912345678"));
        // A result of "1" marks the registration as accepted.
        assertEquals("1", ((JSONObject) call(TaskType.TaskOrMethod_UserRegist, params)).getString("result"));

        login("13912345678", "secret88");
        // Login stores the user's JSON and id in preferences, and both must match what was
        // registered.
        JSONObject user = new JSONObject(PrefsStore.getUserInfoJson(RuntimeEnvironment.getApplication()));
        assertEquals("13912345678", user.getString("phone"));
        assertEquals("新用户", user.getString("nickName"));
        assertEquals(user.getString("id"), PrefsStore.getUserId(RuntimeEnvironment.getApplication()));
    }

    /** A task started with a plain execute() sends its request and hands back the reply. */
    @Test
    public void taskStartedWithExecuteGetsItsReply() {
        Object[] result = new Object[1];
        // Built directly with null params. The listener keeps the reply so await can poll for it.
        new com.rennetia.net.ApiTask(TaskType.TaskOrMethod_GetHomeData, new com.rennetia.net.TaskListener() {
            public void onTaskStart(TaskType t) {
            }

            public void onTaskFinished(TaskType t, Object r, boolean cached) {
                result[0] = r;
            }

            public void onTaskCancelled(TaskType t) {
            }
        }, null).execute();
        await(() -> result[0] != null);
        // The exact class must be JSONObject, which rules out an Error reply.
        assertEquals(JSONObject.class, result[0].getClass());
    }
}
