package common;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {

	/*
	 * A method to get the config.properties
	 */
	public static Properties getNetConfigProperties(Activity context) {

		// After an IOException the returned Properties holds whatever loaded before the failure,
		// possibly nothing.
		Properties props = new Properties();
		try {
			// put this file in the assets.
			InputStream in = context.getAssets().open("config.properties");
			props.load(in);
			in.close();
		} catch (IOException el) {
			el.printStackTrace();
		}
		return props;
	}
}
