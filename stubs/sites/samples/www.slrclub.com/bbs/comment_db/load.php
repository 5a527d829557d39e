{"c":[
 {"pk":"a1","uid":"user02","att_uid":"user01","th":null,"vt":1,"name":"둘째사람","memo":"첫 번째 댓글입니다.","tn":null,"del":0,"i":"98.76.x.x","dt":"2024/05/01 13:00"},
 {"pk":"a2","uid":"user01","att_uid":"user01","th":1,"vt":0,"name":"글쓴이하나","memo":"답글입니다.\n고맙습니다.","tn":null,"del":0,"i":"123.45.x.x","dt":"2024/05/01 13:05"}
],"cmx":2,"m":false,"nm":null,"p":false,"uid":"false","wl":0}
