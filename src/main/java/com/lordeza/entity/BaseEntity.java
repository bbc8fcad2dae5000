/*
 * Serializable base type for entity classes.
 */
package com.lordeza.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable{

}
