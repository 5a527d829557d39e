{"result":"ok"}
