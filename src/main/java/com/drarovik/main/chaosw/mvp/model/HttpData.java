package com.drarovik.main.chaosw.mvp.model;

/**
 * Payload of the answers that only report success or failure (a code was sent, a note saved):
 * the envelope's code and msg say everything, and nothing in the data is read.
 */
public class HttpData {
}
