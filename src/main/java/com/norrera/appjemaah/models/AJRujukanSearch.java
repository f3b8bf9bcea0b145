package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * A reference search entry. It has no members.
 */
public class AJRujukanSearch implements Serializable {
}
