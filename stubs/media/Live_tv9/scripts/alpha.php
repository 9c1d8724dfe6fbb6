token=alpha1
