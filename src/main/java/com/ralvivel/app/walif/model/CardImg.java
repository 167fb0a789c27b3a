package com.ralvivel.app.walif.model;

import com.ralvivel.hlcms.api.model.ImageLocationResponse;

/**
 * Image of a partner card in its sizes: the content API's image shape.
 */
public class CardImg extends ImageLocationResponse {
}
