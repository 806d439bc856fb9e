/*
 * Declares an empty class with no fields or methods.
 */
package com.lanlanix.meetos.entity;

public class BlackListEntity {
}
