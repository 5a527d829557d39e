Status: 302
Location: https://damoang.net/free/5001

