/*
 * Pairs a model class with a view-model factory that is read from a shared static field when the
 * binding is built.
 */
package app.extras;

import androidx.lifecycle.M_2;

import functions.ViewModelFactory;

public final class ModelBinding{
    public final ViewModelFactory factory;
    public final Class modelClass;
    
	public ModelBinding(final Class modelClass){
		super();
		this.factory = M_2.l;
		this.modelClass = modelClass;
	}
}
