/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.ralvivel.app.walif.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
