/*
 * Robolectric tests of the app's request classes. The first test posts one form field and one file
 * part to the local test server and waits for pending requests. It then checks that the "pic"
 * entry still holds exactly one file. The second test feeds hand-built OkHttp responses to
 * DataConverter for String, JSONObject and JSONArray targets.
 */
package cn.lansabex.core.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import cn.lansabex.core.utils.CryptUtils;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sybeto.chengyun.AppTestSupport;

import static org.junit.Assert.assertEquals;

/** The app's own request layer: how ApiCallback sends a request's files, and what DataConverter gives back. */
@RunWith(RobolectricTestRunner.class)
public class CoreHttpTest {

    @Test
    public void aFileOfARequestIsSentOnce() throws Exception {
        String url = AppTestSupport.startServer().baseUrl() + "/public/index.php/cyapi/v1_1_9/getStsToken";
        PostRequest<List<String>> request = OkGo.<List<String>>post(url).params("type", "1");
        File photo = File.createTempFile("photo", ".jpg");
        // Added to the same params object, so the request carries one field and one file.
        request.getParams().put("pic", new HttpParams.FileWrapper(photo, "photo.jpg", "image/jpeg"));
        // The empty anonymous subclass keeps ApiCallback's own handling of the response.
        request.execute(new ApiCallback<List<String>>(RuntimeEnvironment.getApplication(), false) {
        });
        // execute is asynchronous here, so the assertion runs only after the request has been
        // sent.
        AppTestSupport.finishRequests();
        assertEquals(1, request.getParams().fileParamsMap.get("pic").size());
    }

    @Test
    public void theConverterGivesTheDecryptedDataAndReadsAnArray() throws Throwable {
        // Body is {"code":200,"data":<encrypted array text>}.
        String answer = new JSONObject().put("code", 200).put("data", CryptUtils.encrypt("[\"京A12345\"]")).toString();
        String text = new DataConverter<String>(String.class).convertResponse(response(answer));
        // The String target yields JSON text whose data field holds the plaintext again.
        assertEquals("[\"京A12345\"]", new JSONObject(text).getString("data"));
        JSONObject object = new DataConverter<JSONObject>(JSONObject.class).convertResponse(response(answer));
        assertEquals("[\"京A12345\"]", object.getString("data"));
        JSONArray array = new DataConverter<JSONArray>(JSONArray.class).convertResponse(response("[1,2]"));
        assertEquals(2, array.length());
    }

    private static Response response(String body) {
        // The builder needs a request, protocol, code and message to build a Response; the body is
        // the given text as JSON.
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }
}
