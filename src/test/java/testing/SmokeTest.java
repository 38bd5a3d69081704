package testing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.Callalin.DunfightENGF.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        standin.StandInServer.start();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setContentView(R.layout.main);
        assertEquals("Dunfight", a.getString(R.string.app_name));
        System.out.println(a.findViewById(R.id.ProgressBar01));
    }
}
