package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * A flight code entry. Only named as a list element type; it has no members.
 */
public class AJPenerbanganKod implements Serializable {
}
