token=beta2
