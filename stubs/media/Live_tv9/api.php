{"LIVETV":[{"cid":1,"category_name":"News","category_image":"news.png"},{"cid":2,"category_name":"Sports","category_image":"sports.png"}]}
