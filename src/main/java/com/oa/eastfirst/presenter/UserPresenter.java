package com.oa.eastfirst.presenter;

/** The user pages' presenter; the screens that hold one call none of its members. */
public class UserPresenter {
}
