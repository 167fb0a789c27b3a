/*
 * Package-private class without members; OpeningHours holds a list of this type.
 */
package com.ralvivel.app.walif.model;

class OpeningHoursDaysItem {
}
