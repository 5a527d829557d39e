Status: 302
