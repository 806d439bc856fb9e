/*
 * Final, empty subclass of BindPhoneActivity that adds no members or behavior.
 */
package com.lanlanix.meetos.activity;

public final class BindPhoneActivity_
    extends BindPhoneActivity
{
}
