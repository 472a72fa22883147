package com.brivotor.lib.pay;

/**
 * What a channel tells of a fee point; every channel here gives none (null).
 */
public class A5PayInfo {
}
