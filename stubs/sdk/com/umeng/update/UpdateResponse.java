// A stand-in for the Umeng update SDK (com.umeng.update), which no registry serves.
package com.umeng.update;

/**
 * The details of a newer version. The stand-in never finds one, so it hands none out.
 */
public class UpdateResponse {
}
