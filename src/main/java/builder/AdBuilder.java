/*
 * Creates an Ad bound to the given config, with no other setup.
 */
package builder;

import ads.Ad;
import model.ConfigResult;

public class AdBuilder {
    public Ad build(ConfigResult config) {
        return new Ad(config);
    }
}
