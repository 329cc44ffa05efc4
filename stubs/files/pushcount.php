{"success":"true"}
