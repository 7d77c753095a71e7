/*
 * Uploads a small file through HttpManager.uploadFile to the local server, sending the form fields
 * the upload takes, and checks that the reply is the FileId it sent. It then downloads that FileId
 * through FinalHttp, using a path built from the same id and owner code, and compares the bytes
 * with the original. A fresh server is started before each test and stopped after it, so no test
 * sees another's files.
 */
package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A photo sent by the app's upload client (HttpManager.uploadFile, as ClipMainActivity sends it) is
 * kept under its FileId, and the app's downloader (FinalHttp) gets the same bytes back from the
 * company's download address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploadTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uploadedPhotoIsServedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "sign.jpg");
        // ISO_8859_1 turns each char into exactly one byte, so the two chars above 0x7F stay
        // single bytes. The CRLF and dashes put line-break and boundary-like bytes in the body, so
        // any change made to the file in transit fails the byte comparison at the end.
        byte[] bytes = "\u00ff\u00d8 not really a jpeg \r\n--x\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(photo.toPath(), bytes);
        HttpParameters parameters = new HttpParameters();
        parameters.add("FileId", "F-42");
        parameters.add("FileName", photo.getName());
        parameters.add("FileType", "StoreImage");
        parameters.add("Media", ".jpg");
        parameters.add("FileSource", "Android");
        parameters.add("UserId", "u1");
        parameters.add("OwnerCode", "DEMO");

        // The reply body is expected to be only the FileId sent in the parameters.
        String response = HttpManager.uploadFile(server.url() + "/FileUpload/UploadSystemFile.aspx", parameters, photo);
        assertEquals("F-42", response);

        File target = new File(app.getCacheDir(), "back.jpg");
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals but must hand the downloaded file back.
        final File[] got = new File[1];
        new FinalHttp().download(String.format(server.url() + "/Files/Download/%1$s/%2$s/%3$s/%4$s",
                "F-42", "normal", "1", "DEMO"), target.getPath(), new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                got[0] = file;
            }
        });
        // The download's callback is delivered through the main looper, which Robolectric does not
        // run on its own, so each round sleeps and then idles it. There are at most 200 rounds of
        // 20 ms, about four seconds. If onSuccess never runs, got[0] stays null and the read below
        // throws.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertArrayEquals(bytes, Files.readAllBytes(got[0].toPath()));
    }
}
