{"success":"true","data":{"makkahliveurl":"LocalMakkah"}}
