/* Stand-in for the uni-app runtime (a host program, not served): its launcher activity, a plain Activity. */
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {
}
