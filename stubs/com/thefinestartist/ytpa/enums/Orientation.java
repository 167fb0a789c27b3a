// Stand-in for the ytpa YouTube player library (not served by Maven): player orientation.
package com.thefinestartist.ytpa.enums;

public enum Orientation {
    AUTO
}
