/*
 * Builds any ViewModel class through reflection on its no-argument constructor, using one
 * process-wide factory instance.
 */
package com.ef.evc.classroom.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Shared factory for the classroom view models, each built with its no-argument constructor.
 */
public class BaseViewModelFactory implements ViewModelProvider.Factory {

    private static BaseViewModelFactory instance;

    /**
     * Synchronized so that concurrent first calls cannot create two factories.
     */
    public static synchronized BaseViewModelFactory getInstance() {
        if (instance == null) {
            instance = new BaseViewModelFactory();
        }
        return instance;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            return modelClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any reflective failure, such as a missing no-argument constructor or a constructor
            // that throws, becomes an unchecked exception that names the class.
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
